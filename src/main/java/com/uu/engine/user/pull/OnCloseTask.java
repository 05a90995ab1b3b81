/*
 * Handles a websocket close that arrives while closeState is 0. It clears both connected and
 * running, and because running is now false, PushChannelWebSocketClient.onClose ignores any later
 * close; no reconnect or refresh is started from here.
 */
package com.uu.engine.user.pull;

final class OnCloseTask extends ConnectionTask{
	final PushChannelConnection owner;
	private int closeCode = -1;

	protected OnCloseTask(PushChannelConnection connection, int code){
		super(connection);
		this.owner = connection;
		this.closeCode = code;
	}

	@Override
	protected final void execute(){
		this.owner.connected = false;
		this.owner.running = false;
		if ((this.owner.listeners != null) && (this.owner.listeners.size() > 0))
		{
			synchronized(PushChannelConnection.class){
				for (int i = 0; i < this.owner.listeners.size(); i++)
				{
					this.owner.listeners.get(i);
				}
			}
		}
	}
}
