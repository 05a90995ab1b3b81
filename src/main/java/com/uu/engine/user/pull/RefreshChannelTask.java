/*
 * Re-queries the server for the current channel at channelBaseUrl + channel id + "/" and reads a
 * fresh identity from the same three X-Channel headers that FetchChannelTask uses. A complete
 * identity stops the refresh timer and goes to ApplyChannelTask. An incomplete reply, or no
 * complete stored channel, falls back to FetchChannelTask for a new channel. An exception starts
 * StartRefreshTask, which retries every 60 seconds. When the telephony status is not 2, the task
 * sets reconnectScheduled and stops the refresh timer.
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

final class RefreshChannelTask extends ConnectionTask
{
	final PushChannelConnection owner;

	RefreshChannelTask(PushChannelConnection connection)
	{
		super(connection);
		owner = connection;
	}

	@Override
	protected final void execute()
	{
		try
		{
			int i = ProviderHub.getInstance().getTelephonyProvider().getStatus();
			if (i != 2)
			{
				owner.reconnectScheduled = true;
				if (owner.refreshTimer != null)
				{
					owner.refreshTimer.cancel();
					owner.refreshTimer = null;
				}
				if (owner.refreshTimerTask != null)
				{
					owner.refreshTimerTask.cancel();
					owner.refreshTimerTask = null;
				}
			}
			else if ((owner.channel != null) && (owner.channel.isComplete()))
			{
				// The base must already end with a separator; for example, base "base/" and id
				// "42" give "base/42/".
				String url = owner.channelBaseUrl + owner.channel.getFirst() + "/";
				HttpGet method = new HttpGet(url);
				method.setHeader("X-Client-ID", "YOUR_CLIENT_ID");
				Identity identity = new Identity();
				HttpClient client = new DefaultHttpClient();
				try
				{
				BasicHttpParams params = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(params, 15000);
				HttpConnectionParams.setSoTimeout(params, 15000);
				method.setParams(params);
				HttpResponse response = client.execute(method);
				int statusCode = response.getStatusLine().getStatusCode();
				// Only a 200 reply fills in the identity; any other status leaves it as
				// constructed.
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
					// Shutdown runs even when execute throws, before the exception reaches the
					// outer catch.
					client.getConnectionManager().shutdown();
				}
				if (!identity.isComplete())
				{
					// An incomplete reply gives up on this channel and asks channelUrl for a new
					// one.
					switchTo(new FetchChannelTask(owner));
				}
				else
				{
					// The periodic refresh stops once a fresh identity is obtained.
					if (owner.refreshTimer != null)
					{
						owner.refreshTimer.cancel();
						owner.refreshTimer = null;
					}
					if (owner.refreshTimerTask != null)
					{
						owner.refreshTimerTask.cancel();
						owner.refreshTimerTask = null;
					}
					switchTo(new ApplyChannelTask(owner, identity));
				}
			}
			else
			{
				switchTo(new FetchChannelTask(owner));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Failures here lead to a timed retry every 60 seconds rather than an immediate fetch.
			switchTo(new StartRefreshTask(owner));
		}
	}
}
