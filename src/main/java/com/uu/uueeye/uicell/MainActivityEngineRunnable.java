/*
 * On the UI thread, resets the recommend-shown flag and shows the bootstrap engine's dialog, only
 * when the main activity is resumed and an engine exists.
 */
package com.uu.uueeye.uicell;

import com.uu.engine.recommend.RecommendManager;
import com.uu.uueeye.boot.AppBootstrap;

final class MainActivityEngineRunnable implements Runnable {
	final MainActivityWaitLoadRunnable outer;

	MainActivityEngineRunnable(MainActivityWaitLoadRunnable outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		try {
			if (outer.activity.isResumed) {
				if (AppBootstrap.engine != null) {
					RecommendManager.recommendShown = false;
					AppBootstrap.engine.showDialog();
				}
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
