/*
 * Starts periodic channel polling. When the telephony status is 2 and no timer pair exists yet, it
 * schedules PollTimerTask to fire after 60000 ms and then every 60000 ms. Otherwise it sets
 * useFallback and cancels any existing poll timer.
 */
package com.uu.engine.user.pull;

import com.uu.engine.core.ProviderHub;

import java.util.Timer;

final class StartPollTask extends ConnectionTask
{
	final PushChannelConnection owner;

	protected StartPollTask(PushChannelConnection connection)
	{
		super(connection);
		this.owner = connection;
	}

	@Override
	protected final void execute()
	{
		int i = ProviderHub.getInstance().getTelephonyProvider().getStatus();
		if (i != 2)
		{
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
		else if ((this.owner.pollTimer == null) || (this.owner.pollTimerTask == null))
		{
			this.owner.pollTimer = new Timer();
			this.owner.pollTimerTask = new PollTimerTask(this);
			this.owner.pollTimer.schedule(owner.pollTimerTask, 60000L, 60000L);
		}
	}
}
