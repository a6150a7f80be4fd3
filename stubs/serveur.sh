#!/usr/bin/env bash
# Stand-in for the content server (www.promo-host.example, HTTPS on port 443, stubs/serveur/, with the
# self-signed certificate stubs/tls.pem) and the image server (www.coupons-images.example, HTTP on
# port 80, stubs/images/) while the given command runs. stubs/hosts points both names at 127.0.0.1
# for the tests' JVM, and the build puts the certificate in the trust store that JVM reads.
cd "$(dirname "$0")/.." || exit 2
/usr/bin/python3 -m http.server 80 --bind 127.0.0.1 --directory stubs/images > /dev/null 2>&1 &
images=$!
/usr/bin/python3 -c 'import functools, http.server, ssl
c = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER); c.load_cert_chain("stubs/tls.pem")
s = http.server.ThreadingHTTPServer(("127.0.0.1", 443), functools.partial(http.server.SimpleHTTPRequestHandler, directory="stubs/serveur"))
s.socket = c.wrap_socket(s.socket, server_side=True); s.serve_forever()' > /dev/null 2>&1 &
serveur=$!
trap 'kill $images $serveur' EXIT
for p in 80 443; do for i in $(seq 50); do (echo > /dev/tcp/127.0.0.1/$p) 2> /dev/null && break; sleep 0.1; done; done
"$@"
