/*
 * Polls every 100 ms until the main activity is resumed. It then loads the update config off the
 * UI thread and, if a config exists, posts the result dialog step with the manager and config.
 */
package com.uu.uueeye.uicell;

import com.uu.engine.update.UpdateManager;
import com.uu.engine.update.model.UpdateConfig;

final class MainActivityWaitRunnable implements Runnable {
	final CellMainActivity activity;

	MainActivityWaitRunnable(CellMainActivity activity) {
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

		UpdateManager phone = UpdateManager.getInstance();
		UpdateConfig route = phone.loadConfig();
		if (route != null)
			activity.runOnUiThread(new MainActivityDialogRunnable(this, phone, route));
	}
}
