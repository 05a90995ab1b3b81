/*
 * Puts the main pager into its loading state: passes the current point to updatePrice, shows a
 * loading message and removes the retry click handler.
 */
package com.uu.uueeye.uicell;

final class MainActivityResetRunnable implements Runnable {
	final CellMainActivity activity;

	MainActivityResetRunnable(CellMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.viewPager != null) {
			activity.viewPager.updatePrice(activity.currentPoi);
			activity.viewPager.showEmpty("数据加载中...", true, false);
			activity.viewPager.emptyLayout.setOnClickListener(null);
		}
	}
}
