/*
 * Timer callback scheduled by StartRefreshTask. On each tick it makes a new RefreshChannelTask the
 * current task, which then runs on the Timer's thread.
 */
package com.uu.engine.user.pull;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask{
	final StartRefreshTask startTask;

	RefreshTimerTask(StartRefreshTask startTask){
		super();
		this.startTask = startTask;
	}

	@Override
	public final void run(){
		ConnectionTask task = startTask.owner.currentTask;
		RefreshChannelTask refreshTask = new RefreshChannelTask(this.startTask.owner);
		task.switchTo(refreshTask);
	}
}
