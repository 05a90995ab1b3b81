/*
 * Timer callback scheduled by StartPollTask. On each tick it makes a new FetchChannelTask the
 * connection's current task, and the fetch runs on the Timer's own thread.
 */
package com.uu.engine.user.pull;

import java.util.TimerTask;

final class PollTimerTask extends TimerTask
{
	final StartPollTask startTask;

	PollTimerTask(StartPollTask startTask)
	{
		this.startTask = startTask;
	}

	@Override
	public final void run()
	{
		ConnectionTask task = this.startTask.owner.currentTask;
		FetchChannelTask fetchTask = new FetchChannelTask(this.startTask.owner);
		task.switchTo(fetchTask);
	}
}
