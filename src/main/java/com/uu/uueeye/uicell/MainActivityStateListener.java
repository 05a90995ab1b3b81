/*
 * Reacts only to state value 2: it shows the loading message, disables retry taps and asks the
 * activity to check the network; other values are ignored.
 */
package com.uu.uueeye.uicell;

import com.uu.engine.phone.ValueListener;

final class MainActivityStateListener implements ValueListener {
	final CellMainActivity activity;

	MainActivityStateListener(CellMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onValue(int state) {
		if (2 == state) {
			activity.viewPager.showEmpty("数据加载中...", true, false);
			activity.viewPager.emptyLayout.setOnClickListener(null);
			activity.checkNetwork();
		}
	}
}
