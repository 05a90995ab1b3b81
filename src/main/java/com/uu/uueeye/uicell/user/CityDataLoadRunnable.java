/*
 * Background task that runs CityData.reload() off the UI thread, then posts the success flag back
 * to the UI thread as a CityLoadResultRunnable.
 */
package com.uu.uueeye.uicell.user;

import com.uu.engine.address.CityData;

final class CityDataLoadRunnable implements Runnable {

	final CitySelectTouchListener touchListener;

	CityDataLoadRunnable(CitySelectTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public final void run() {
		boolean isCorrect = CityData.reload();
		touchListener.activity.runOnUiThread(new CityLoadResultRunnable(this,
				isCorrect));
	}
}
