package com.uu.uueeye.uicell.user;

final class CountdownTickRunnable implements Runnable
{
	final CountdownThread	thread;

	CountdownTickRunnable(CountdownThread countdownThread)
	{
		thread = countdownThread;
	}

	@Override
	public final void run()
	{
		// The label is the button string, a newline, then the remaining seconds in brackets, such
		// as "(42)".
		this.thread.activity.btnGetCode.setText(this.thread.activity.getResources().getString(2131362169) + "\n(" + this.thread.activity.countdownSeconds + ")");
		this.thread.activity.btnGetCode.setTextColor(this.thread.activity.getResources().getColor(2131165186));
	}
}
