#!/usr/bin/env bash
# Stand-in for the content and image servers (www.promo-host.example, www.coupons-images.example):
# serves stubs/serveur/ on port 80 of this machine while the given command runs. stubs/hosts points
# both names at 127.0.0.1 for the tests' JVM.
cd "$(dirname "$0")/.." || exit 2
/usr/bin/python3 -m http.server 80 --bind 127.0.0.1 --directory stubs/serveur > /dev/null 2>&1 &
serveur=$!
trap 'kill $serveur' EXIT
for i in $(seq 50); do (echo > /dev/tcp/127.0.0.1/80) 2> /dev/null && break; sleep 0.1; done
"$@"
