/*
 * Fetches a URL over HTTP and returns its first line of text after HTML markup is turned into
 * plain text. Up to three attempts run in turn, each with its own client, while one shared Timer
 * aborts any request still running five seconds after it was scheduled. The loop stops at the
 * first attempt that reads a line, and "STOP" is returned only when all three attempts threw.
 */
package com.torvozo;

import android.text.Html;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Proc_Download_Web
{
  public String Download_web(String PUrl)
  {
    Timer timer = new Timer();
    String S_Data = "";
    int Test_TimeOut = 0;
    for (int c1=0;c1<3;c1++) // 3 essais !
    {
      DefaultHttpClient httpClient = null;
      try
      {
        final HttpGet Url = new HttpGet(PUrl);
        // démarre le download
        final HttpParams httpParams = new BasicHttpParams();
        ConnManagerParams.setTimeout(httpParams, 2000);
        HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
        HttpConnectionParams.setSoTimeout(httpParams, 3000);
        // A hard cap above the connect and socket timeouts: aborting the request makes execute or
        // the read throw, which counts as a failed attempt.
        timer.schedule(new TimerTask()
        {
          @Override
          public void run()
          {
            Url.abort();
          }
        }, 5000);
        httpClient = new DefaultHttpClient(httpParams);
        HttpResponse httpResponse = httpClient.execute(Url);
        InputStream inputStream = httpResponse.getEntity().getContent();              
        if (inputStream != null)
        {
          BufferedReader BufferRead = new BufferedReader(new InputStreamReader(inputStream));
          // Only the first line is read; anything after it is ignored.
          S_Data = "" + Html.fromHtml(BufferRead.readLine());
          if (S_Data!=null)
          {
            BufferRead.close();
            break;
          }
        }
      }
      catch (Exception e)
      {
        Test_TimeOut++;
      }
      finally
      {
        // Closes the connection, and with it the reader, after a read or a failure.
        if (httpClient != null)
        {
          httpClient.getConnectionManager().shutdown();
        }
      }
    }// fin test
    // Ends the timer's thread and drops the aborts still pending.
    timer.cancel();
    // Test_TimeOut counts only attempts that threw, so two failures then a success still return
    // the data, while an attempt with a null stream leaves S_Data as it was.
    if (Test_TimeOut>=3)
    {
      S_Data = "STOP";
    }
    return S_Data;
  }
}
