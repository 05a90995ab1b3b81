/*
 * Clears map view data in open activities, from the last list entry down to index 1; index 0 and
 * null entries are skipped.
 */
package com.uu.uueeye.uicell.base;

final class ClearMapViewsRunnable implements Runnable {
	final UIActivity activity;

	ClearMapViewsRunnable(UIActivity uiActivity) {
		this.activity = uiActivity;
	}

	@Override
	public final void run() {
		for (int j = UIActivity.activityList.size() - 1; j > 0; --j) {
			if (UIActivity.activityList.get(j) != null) {
				((UIActivity) UIActivity.activityList.get(j)).clearMapViewData();
			}
		}
	}

}
