/*
 * Turns a press-and-release into a single city data load. On release it shows a wait dialog and
 * starts a CityDataLoadRunnable thread. isRefreshing marks a press in progress, and
 * isProcessingPhoto blocks new loads until CityLoadResultRunnable clears it.
 */
package com.uu.uueeye.uicell.user;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class CitySelectTouchListener implements View.OnTouchListener {

	final CellUserDetailInfo activity;

	CitySelectTouchListener(CellUserDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			activity.isRefreshing = true;
			break;
		}
		case MotionEvent.ACTION_UP: {
			if (activity.isRefreshing) {
				// A load is already running, so this returns false and starts nothing.
				if (activity.isProcessingPhoto) {
					return false;
				}
				activity.isProcessingPhoto = true;
				// 显示转动滚动框
				Resources resources = activity.getResources();
				UIActivity.showDialog(activity,
						resources.getString(R.string.please_wait),
						resources.getString(R.string.loading_city_data), true,
						true, activity.cancelListener);
				// 加载所有城市数据
				Thread thread = new Thread(new CityDataLoadRunnable(this));
				thread.start();
				activity.isRefreshing = false;
			}
			break;
		}
		default: {
			break;
		}
		}
		// Returning true on ACTION_DOWN is what makes Android deliver the matching ACTION_UP to
		// this listener.
		return true;
	}

}
