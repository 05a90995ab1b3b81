/*
 * Runs on the UI thread when the countdown ends at 0. It re-enables the get-code button, restores
 * its background and plain label, and re-enables the phone input so the number can be edited
 * again.
 */
package com.uu.uueeye.uicell.user;

import com.uu.uueeye.R;

final class EnableButtonRunnable implements Runnable {

	final CountdownThread2 countdownThread;

	/**
	 * @param countdownThread
	 *            the instance
	 */
	EnableButtonRunnable(CountdownThread2 countdownThread) {
		this.countdownThread = countdownThread;
	}

	@Override
	public final void run() {
		countdownThread.phone.getCodeButton.setEnabled(true);
		countdownThread.phone.getCodeButton
				.setBackgroundResource(R.drawable.reget_identify_code_bg);
		countdownThread.phone.getCodeButton.setText(countdownThread.phone
				.getResources().getString(R.string.get_code));
		countdownThread.phone.phoneInput.setEnabled(true);
	}
}
