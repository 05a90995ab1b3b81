/*
 * Restores the verification-code button and phone field when CountdownThread reaches zero. The
 * button is re-enabled with its stroke background, normal colour and plain label, which undoes the
 * start and tick runnables, and the phone field is unlocked again.
 */
package com.uu.uueeye.uicell.user;

import com.uu.uueeye.R;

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
		this.thread.activity.btnGetCode.setEnabled(true);
		this.thread.activity.btnGetCode.setBackgroundResource(R.drawable.black_stroke_btn);
		this.thread.activity.btnGetCode.setTextColor(this.thread.activity.getResources().getColor(R.color.code_button_normal));
		this.thread.activity.btnGetCode.setText(this.thread.activity.getResources().getString(R.string.get_code));
		this.thread.activity.phoneEdit.setEnabled(true);
	}
}
