/*
 * Background countdown for the code button. It disables the button, then each second shows and
 * decrements phone.countdownSeconds; starting at 60 that gives 60 updates, from 60 down to 1. It
 * re-enables the button only if the count ends at exactly 0.
 */
package com.uu.uueeye.uicell.user;

final class CountdownThread2 extends Thread {
	final CellUserBindPhone phone;

	/**
	 * @param phone
	 *            the CellUserBindPhone instance
	 */
	CountdownThread2(CellUserBindPhone phone) {
		this.phone = phone;
	}

	@Override
	public final void run() {
		phone.runOnUiThread(new DisableButtonRunnable(this));
		while (phone.countdownSeconds > 0) {
			try {
				phone.runOnUiThread(new CountdownTextRunnable(this));
				Thread.sleep(1000); // 1 second
				phone.countdownSeconds--;
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		}
		if (0 == phone.countdownSeconds) {
			phone.runOnUiThread(new EnableButtonRunnable(this));
		}
	}
}
