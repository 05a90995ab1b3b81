/*
 * Opens the websocket to the current channel's pull URL (getThird) with fixed X-Limit and
 * X-Client-ID headers and a 15000 ms connect timeout, and stores the client on the owner. Further
 * progress comes from the PushChannelWebSocketClient callbacks.
 */
package com.uu.engine.user.pull;

import com.uu.engine.core.ProviderHub;

import java.net.URI;
import java.util.HashMap;

import org.java_websocket.drafts.Draft_17;

final class ConnectSocketTask extends ConnectionTask
{
  final PushChannelConnection owner;

  ConnectSocketTask(PushChannelConnection connection)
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
      // When the telephony status is not 2, no socket is created; only reconnectScheduled is set.
      if (i != 2)
      {
        this.owner.reconnectScheduled = true;
      }
      else
      {
        String url = this.owner.channel.getThird();
        URI uri = new URI(url);
        HashMap headers = new HashMap();
        headers.put("X-Limit", "30");
        headers.put("X-Client-ID", "YOUR_CLIENT_ID");
        this.owner.socketClient = new PushChannelWebSocketClient(owner, uri, new Draft_17(), headers, 15000);
        owner.socketClient.connect();
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      switchTo(new RefreshChannelTask(owner));
    }
  }
}
