package com.uu.uueeye.uicell.user;

final class CountdownFinishRunnable implements Runnable
{
	final CountdownThread	thread;

	CountdownFinishRunnable(CountdownThread countdownThread)
	{
		thread = countdownThread;
	}

	@Override
	public final void run()
	{
		// Undoes what CountdownStartRunnable changed and resets the label without the seconds
		// suffix, so another code can be requested.
		this.thread.activity.btnGetCode.setEnabled(true);
		this.thread.activity.btnGetCode.setBackgroundResource(2130837566);
		this.thread.activity.btnGetCode.setTextColor(this.thread.activity.getResources().getColor(2131165188));
		this.thread.activity.btnGetCode.setText(this.thread.activity.getResources().getString(2131362169));
		this.thread.activity.phoneEdit.setEnabled(true);
	}
}
