/*
 * Updates the verification-code button on each countdown second. It appends the remaining seconds
 * on a new line, for example the label plus "\n(42)", and switches to the counting text colour.
 */
package com.uu.uueeye.uicell.user;

import com.uu.uueeye.R;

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
		this.thread.activity.btnGetCode.setText(this.thread.activity.getResources().getString(R.string.get_code) + "\n(" + this.thread.activity.countdownSeconds + ")");
		this.thread.activity.btnGetCode.setTextColor(this.thread.activity.getResources().getColor(R.color.code_button_counting));
	}
}
