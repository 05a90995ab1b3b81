/*
 * Marks the main activity idle. If it is still the current activity, shows a load-failure message
 * whose empty area retries on tap through the activity's click listener.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.uicell.base.UIActivity;

final class MainActivityLoadFailRunnable implements Runnable {
	final MainActivityLoadRunnable outer;

	MainActivityLoadFailRunnable(MainActivityLoadRunnable outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		try {
			outer.activity.isBusy = false;
			if (UIActivity.gCurrentActivity == outer.activity) {
				outer.activity.viewPager.showEmpty("信息加载失败,请点击刷新",
						false, true);
				outer.activity.viewPager.emptyLayout.setOnClickListener(
						outer.activity.clickListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
