package com.uu.uueeye.uicell.user;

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
		// Restores enabled state, background and plain label, and unlocks the phone field again.
		countdownThread.phone.getCodeButton.setEnabled(true);
		countdownThread.phone.getCodeButton
				.setBackgroundResource(2130838176);
		countdownThread.phone.getCodeButton.setText(countdownThread.phone
				.getResources().getString(2131362169));
		countdownThread.phone.phoneInput.setEnabled(true);
	}
}
