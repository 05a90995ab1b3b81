/*
 * On the UI thread after a load, decides which data the main activity still needs and what its
 * pager shows. It reads three shared results: the last timed result, fuel prices and traffic
 * limits. Code 0 means success and -1 means failure. A code of 0 in any one refreshes the pager;
 * otherwise a missing or failed result shows a retry message.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.state.MapEngineRef;
import com.uu.uueeye.state.TimedResult;
import com.uu.uueeye.state.ServiceHolder;
import com.uu.uueeye.uicell.base.UIActivity;

final class MainActivityRefreshDataRunnable implements Runnable {
	final MainActivityLoadRunnable outer;

	MainActivityRefreshDataRunnable(MainActivityLoadRunnable outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		try {
			outer.activity.isBusy = false;
			// Skips the UI work if another activity is now current or the pager isn't built.
			if (UIActivity.gCurrentActivity == outer.activity
					&& outer.activity.viewPager != null) {

				// Fuel prices are needed again when missing or failed; any other code counts as
				// present.
				if (null == ServiceHolder.fuelPrices || ServiceHolder.fuelPrices.code == -1) {
					outer.activity.needFuelPrices = true;
				} else {
					outer.activity.needFuelPrices = false;
				}

				// Weather is not needed when a non-failed result exists or the city has cloud
				// disabled.
				if ((null != TimedResult.lastResult && -1 != TimedResult.lastResult.code)
						|| !outer.activity.currentPoi.expanded) {
					outer.activity.needWeather = false;
				} else {
					outer.activity.needWeather = true;
				}

				// Traffic limits follow the same rule as fuel prices.
				if (null != MapEngineRef.trafficLimits && -1 != MapEngineRef.trafficLimits.code) {
					outer.activity.needTrafficControls = false;
				} else {
					outer.activity.needTrafficControls = true;
				}

				// One successful result is enough to refresh the pages with the chosen mapState.
				if ((null != TimedResult.lastResult && (TimedResult.lastResult.code == 0))
						|| (null != ServiceHolder.fuelPrices && ServiceHolder.fuelPrices.code == 0)
						|| (null != MapEngineRef.trafficLimits && (MapEngineRef.trafficLimits.code == 0))) {

					outer.activity.viewPager.refreshItems(
							outer.activity.mapState);

				} else if ((null == TimedResult.lastResult && outer.activity.currentPoi.expanded)
						|| (null != TimedResult.lastResult && (-1 == TimedResult.lastResult.code) && outer.activity.currentPoi.expanded)
						|| (null == ServiceHolder.fuelPrices || (-1 == ServiceHolder.fuelPrices.code))
						|| (null == MapEngineRef.trafficLimits || (-1 == MapEngineRef.trafficLimits.code))) {

					// Reached when some result is missing or failed, with weather counting only
					// for an expanded city; tapping the empty area retries. Example: fuel code -1,
					// traffic code 2 and no weather result gives this branch.
					outer.activity.viewPager.showEmpty("信息加载失败,请点击刷新",
							false, true);
					outer.activity.viewPager.emptyLayout.setOnClickListener(outer.activity.clickListener);
				} else {
					// Reached only when every present result has a code other than 0 and -1, for
					// example codes 2, 2 and 2; shows a blank empty view that does not respond to
					// taps.
					outer.activity.viewPager.showEmpty("", false, false);
					outer.activity.viewPager.emptyLayout.setOnClickListener(null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
