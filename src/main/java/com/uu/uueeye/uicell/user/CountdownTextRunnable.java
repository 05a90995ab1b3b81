/*
 * UI-thread step of the countdown: sets the code button's text to the get-code label, followed on
 * a new line by the seconds left, for example the label then "(59)".
 */
package com.uu.uueeye.uicell.user;

import com.uu.uueeye.R;

final class CountdownTextRunnable implements Runnable {

	final CountdownThread2 countdownThread;

	/**
	 * @param countdownThread
	 *            the instance
	 */
	CountdownTextRunnable(CountdownThread2 countdownThread) {
		this.countdownThread = countdownThread;
	}

	@Override
	public final void run() {

		countdownThread.phone.getCodeButton
				.setText(countdownThread.phone
						.getResources()
						.getString(R.string.get_code)
						+ "\n(" + countdownThread.phone.countdownSeconds + ")");
	}
}
