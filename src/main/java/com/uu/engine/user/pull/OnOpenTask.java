/*
 * Runs when the websocket opens with a nonzero closeState. It walks the listeners under the
 * PushChannelConnection class lock, the same lock that the other listener loops use, and only then
 * marks the connection connected.
 */
package com.uu.engine.user.pull;

import com.uu.engine.user.pull.channel.Identity;

final class OnOpenTask extends ConnectionTask
{
	final PushChannelConnection owner;

	OnOpenTask(PushChannelConnection connection)
	{
		super(connection);
		owner = connection;
	}

	@Override
	protected final void execute()
	{
		if ((owner.listeners != null) && (owner.listeners.size() > 0))
		{
			synchronized(PushChannelConnection.class)
			{
				for (int i = 0; i < owner.listeners.size(); i++)
				{
					owner.listeners.get(i);
					Identity channel = owner.channel;
					String uuCode = owner.uuCode;
				}
			}
		}
		// connected becomes true only after the listener pass, so it is still false while the
		// listeners are walked.
		owner.connected = true;
	}
}
