package com.uu.uueeye.uicell;

import com.uu.uueeye.state.MapEngineRef;
import com.uu.uueeye.state.TimedResult;
import com.uu.uueeye.state.ServiceHolder;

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

			// All three cached results are cleared together under CellMainActivity.lock. Later
			// checks then treat each as not loaded, i.e. needing a retry.
			synchronized (CellMainActivity.lock) {
				TimedResult.lastResult = null;
				ServiceHolder.instance = null;
				MapEngineRef.mapEngine = null;
			}
		}
	}
}
