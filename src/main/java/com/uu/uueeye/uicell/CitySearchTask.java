/*
 * Reloads city data off the UI thread, then posts the success flag back to the UI thread through
 * CitySearchResultTask.
 */
package com.uu.uueeye.uicell;

import com.uu.engine.address.CityData;

final class CitySearchTask implements Runnable {
	final CitySearchClickListener outer;
	
	CitySearchTask(CitySearchClickListener outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {
		boolean isLoadOK = CityData.reload();
		outer.activity.runOnUiThread(new CitySearchResultTask(this, isLoadOK));
	}
}
