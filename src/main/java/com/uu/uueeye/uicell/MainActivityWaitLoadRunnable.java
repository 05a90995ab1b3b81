/*
 * Polls every 100 ms on its own thread until the main activity is resumed, then posts the engine
 * dialog step to the UI thread.
 */
package com.uu.uueeye.uicell;

final class MainActivityWaitLoadRunnable implements Runnable {
	final CellMainActivity activity;

	MainActivityWaitLoadRunnable(CellMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		while (!activity.isResumed) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		activity.runOnUiThread(new MainActivityEngineRunnable(this));
	}
}
