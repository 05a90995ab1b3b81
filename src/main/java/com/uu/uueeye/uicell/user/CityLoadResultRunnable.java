/*
 * Runs on the UI thread once city data has reloaded. It closes the wait dialog, then either shows
 * a failure toast or opens CellSearchCitySetting for a result with request code 4.
 */
package com.uu.uueeye.uicell.user;

import android.content.Intent;

import com.uu.uueeye.uicell.CellSearchCitySetting;
import com.uu.uueeye.uicell.base.UIActivity;

final class CityLoadResultRunnable implements Runnable {

	final CityDataLoadRunnable parent;
	final boolean isCorrect;

	CityLoadResultRunnable(CityDataLoadRunnable parent, boolean isCorrect) {
		this.parent = parent;
		this.isCorrect = isCorrect;
	}

	@Override
	public final void run() {
		UIActivity.closeDialog();
		if (!isCorrect) { // 城市数据加载失败
			// isProcessingPhoto is reset on both the failure path and the success path, so
			// CitySelectTouchListener accepts the next tap.
			parent.touchListener.activity.isProcessingPhoto = false;
			UIActivity.showToast("城市数据加载失败,请稍后重试");
			return;
		}

		Intent intent = new Intent();
		intent.setClass(parent.touchListener.activity, CellSearchCitySetting.class);
		intent.putExtra("comeFromType", 4);
		intent.putExtra("isShowLocationLayout", false);
		parent.touchListener.activity.startActivityForResult(intent, 4);

		parent.touchListener.activity.isProcessingPhoto = false;
	}
}
