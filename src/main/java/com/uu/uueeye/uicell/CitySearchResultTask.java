/*
 * Runs on the UI thread after the city reload. It closes the loading dialog, then either opens the
 * city setting screen with comeFromType 3 or shows a failure toast.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;

import com.uu.uueeye.uicell.base.UIActivity;

final class CitySearchResultTask implements Runnable {
	final CitySearchTask task;
	final boolean isLoadOK;
	
	CitySearchResultTask(CitySearchTask task, boolean isLoadOK) {
		this.task = task;
		this.isLoadOK = isLoadOK;
	}
	
	@Override
	public void run() {
		UIActivity.closeDialog();
		if (isLoadOK) {
			Intent intent = new Intent();
			intent.setClass(task.outer.activity, CellSearchCitySetting.class);
			intent.putExtra("comeFromType", 3);
			task.outer.activity.startActivityForResult(intent, 0);
		} else {
			UIActivity.showToast("城市数据加载失败,请稍后重试");
		}
		// Cleared in both outcomes, so the city search button works again.
		task.outer.activity.isActive = false;
	}
}
