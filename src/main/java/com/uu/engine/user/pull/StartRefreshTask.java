/*
 * Starts periodic channel refresh. When the telephony status is 2 and no timer pair exists yet, it
 * schedules RefreshTimerTask to fire after 60000 ms and then every 60000 ms. Otherwise it sets
 * reconnectScheduled and cancels the refresh timer.
 */
package com.uu.engine.user.pull;

import com.uu.engine.core.ProviderHub;

import java.util.Timer;

final class StartRefreshTask extends ConnectionTask{
	final PushChannelConnection owner;

	StartRefreshTask(PushChannelConnection connection){
		super(connection);
		owner = connection;
	}

	@Override
	public final void execute(){
		int i = ProviderHub.getInstance().getTelephonyProvider().getStatus();
		if (i != 2){
			owner.reconnectScheduled = true;
			if (owner.refreshTimer != null){
				owner.refreshTimer.cancel();
				owner.refreshTimer = null;
			}
			if (owner.refreshTimerTask != null){
				owner.refreshTimerTask.cancel();
				owner.refreshTimerTask = null;
			}
			return;
		}
		// An existing timer and task pair is kept as is, so repeated failures do not stack timers.
		if ((owner.refreshTimer == null) || (owner.refreshTimerTask == null)){
			owner.refreshTimer = new Timer();
			owner.refreshTimerTask = new RefreshTimerTask(this);
			owner.refreshTimer.schedule(owner.refreshTimerTask, 60000L, 60000L);
		}
	}
}
