/*
 * Reloads city data with CityData.reload, then posts the success flag to the UI thread inside a
 * MoreClassifyCityResultTask.
 */
package com.uu.uueeye.uicell;

import com.uu.engine.address.CityData;

final class MoreClassifyCityCheckTask implements Runnable {
	final CellSearchMoreClassify classify;

	MoreClassifyCityCheckTask(CellSearchMoreClassify classify){
		this.classify = classify;
	}

	@Override
	public final void run() {
		boolean loaded = CityData.reload();
	    this.classify.runOnUiThread(new MoreClassifyCityResultTask(this, loaded));
	}
}
