/*
 * Handles a websocket close that arrives while closeState is nonzero. It marks the connection
 * disconnected. When the telephony status is not 2 it only sets reconnectScheduled; otherwise it
 * hands over to RefreshChannelTask to query the channel again.
 */
package com.uu.engine.user.pull;

import com.uu.engine.core.ProviderHub;

final class CloseRetryTask extends ConnectionTask{
	final PushChannelConnection owner;
	private int closeCode = -1;

	protected CloseRetryTask(PushChannelConnection connection, int code)
	{
	  super(connection);
	  this.owner = connection;
	  this.closeCode = code;
	}

	  @Override
	  protected final void execute() {
		  this.owner.connected = false;
		  if ((this.owner.listeners != null) && (this.owner.listeners.size() > 0)){
			  synchronized (PushChannelConnection.class) {
				  for (int i = 0; i < this.owner.listeners.size(); i++){
					  this.owner.listeners.get(i);
				  }
			  }
		  }
		  int status = ProviderHub.getInstance().getTelephonyProvider().getStatus();
		  if (status != 2) {
			  this.owner.reconnectScheduled = true;
		  } else {
			  // When called from PushChannelWebSocketClient.onClose, currentTask is this task, so
			  // switchTo makes the refresh task current and runs it at once.
			  ConnectionTask task = owner.currentTask;
			  final RefreshChannelTask refreshTask = new RefreshChannelTask(owner);
			  task.switchTo(refreshTask);
		  }
	  }

}
