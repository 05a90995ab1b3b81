/*
 * Runs on the UI thread when the countdown starts: disables the get-code button and switches it to
 * the push_sendbutton_bg background.
 */
package com.uu.uueeye.uicell.user;

import com.uu.uueeye.R;

final class DisableButtonRunnable implements Runnable {

	final CountdownThread2 countdownThread;

	/**
	 * @param countdownThread
	 *            the instance
	 */
	DisableButtonRunnable(CountdownThread2 countdownThread) {
		this.countdownThread = countdownThread;
	}

	@Override
	public final void run() {
		countdownThread.phone.getCodeButton.setEnabled(false);
		countdownThread.phone.getCodeButton
				.setBackgroundResource(R.drawable.push_sendbutton_bg);
	}
}
