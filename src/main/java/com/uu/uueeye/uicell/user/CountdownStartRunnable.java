/*
 * Locks the verification-code button and the phone field on the UI thread as CountdownThread
 * begins, so neither can be used until the countdown finishes.
 */
package com.uu.uueeye.uicell.user;

import com.uu.uueeye.R;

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
		this.thread.activity.btnGetCode.setEnabled(false);
		this.thread.activity.btnGetCode.setBackgroundResource(R.drawable.push_sendbutton_bg);
		this.thread.activity.btnGetCode.setTextColor(this.thread.activity.getResources().getColor(R.color.code_button_normal));
		this.thread.activity.phoneEdit.setEnabled(false);
	}
}
