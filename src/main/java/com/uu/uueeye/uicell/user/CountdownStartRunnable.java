package com.uu.uueeye.uicell.user;

final class CountdownStartRunnable implements Runnable
{
	final CountdownThread	thread;

	CountdownStartRunnable(CountdownThread countdownThread)
	{
		thread = countdownThread;
	}

	@Override
	public final void run()
	{
		// Locks the code button and phone field for the countdown. CountdownFinishRunnable enables
		// both again.
		this.thread.activity.btnGetCode.setEnabled(false);
		this.thread.activity.btnGetCode.setBackgroundResource(2130838163);
		this.thread.activity.btnGetCode.setTextColor(this.thread.activity.getResources().getColor(2131165188));
		this.thread.activity.phoneEdit.setEnabled(false);
	}
}
