/*
 * Refreshes the pager's items with the current mapState, only while the main activity is current
 * and its pager exists.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.uicell.base.UIActivity;

final class MainActivityRefreshRunnable implements Runnable {
	final CellMainActivity activity;

	MainActivityRefreshRunnable(CellMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (UIActivity.gCurrentActivity == activity
				&& activity.viewPager != null)
			activity.viewPager.refreshItems(activity.mapState);
	}
}
