/*
 * Requests a channel from owner.channelUrl with an HTTP GET and builds its identity from the
 * X-Channel-Id, X-Channel-Send-Url and X-Channel-Pull-Url response headers. A complete identity
 * cancels polling and moves on to ApplyChannelTask. An incomplete identity or any exception goes
 * to StartPollTask, which retries every 60 seconds through PollTimerTask. When the telephony
 * status is not 2, the task sets useFallback and stops polling instead.
 */
package com.uu.engine.user.pull;

import com.uu.engine.core.ProviderHub;
import com.uu.engine.user.pull.channel.Identity;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

final class FetchChannelTask extends ConnectionTask
{
  final PushChannelConnection owner;

  FetchChannelTask(PushChannelConnection connection)
  {
    super(connection);
    this.owner = connection;
  }

  @Override
  protected final void execute()
  {
    try
    {
      int i = ProviderHub.getInstance().getTelephonyProvider().getStatus();
      if (i != 2)
      {
        // Both the Timer and its TimerTask are cancelled and nulled, so a later StartPollTask
        // creates a fresh pair.
        this.owner.useFallback = true;
        if (this.owner.pollTimer != null)
        {
          this.owner.pollTimer.cancel();
          this.owner.pollTimer = null;
        }
        if (this.owner.pollTimerTask != null)
        {
          this.owner.pollTimerTask.cancel();
          this.owner.pollTimerTask = null;
        }
      }
      else
      {
        String url = this.owner.channelUrl;
        HttpGet method = new HttpGet(url);
        method.setHeader("X-Client-ID", "YOUR_CLIENT_ID");
        HttpClient client = new DefaultHttpClient();
        BasicHttpParams params = new BasicHttpParams();
        // 15000 ms applies both to connecting and to waiting for data.
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        HttpConnectionParams.setSoTimeout(params, 15000);
        method.setParams(params);
        Identity identity = new Identity();
        try
        {
          HttpResponse response = client.execute(method);
          int statusCode = response.getStatusLine().getStatusCode();
          // Only a 200 reply fills in the identity; any other status leaves it as constructed, and
          // whether it counts as complete is then up to isComplete.
          if (HttpStatus.SC_OK == statusCode)
          {
            Header header = response.getLastHeader("X-Channel-Id");
            if (header != null)
              identity.setFirst(header.getValue());
            header = response.getLastHeader("X-Channel-Send-Url");
            if (header != null)
              identity.setSecond(header.getValue());
            header = response.getLastHeader("X-Channel-Pull-Url");
            if (header != null)
              identity.setThird(header.getValue());
          }
        }
        finally
        {
          // Shutdown runs even when execute throws, releasing the client's connections before the
          // exception reaches the outer catch.
          client.getConnectionManager().shutdown();
        }
        if (!identity.isComplete())
        {
          switchTo(new StartPollTask(owner));
        }
        else
        {
          // Polling stops once a channel is found, so PollTimerTask no longer starts new fetches.
          if (owner.pollTimer != null)
          {
            owner.pollTimer.cancel();
            owner.pollTimer = null;
          }
          if (owner.pollTimerTask != null)
          {
            owner.pollTimerTask.cancel();
            owner.pollTimerTask = null;
          }
          switchTo(new ApplyChannelTask(owner, identity));
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Network, parse or header errors all lead to the 60-second poll instead of an immediate
      // retry.
      switchTo(new StartPollTask(owner));
    }
  }
}
