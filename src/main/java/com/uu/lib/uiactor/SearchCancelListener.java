/*
 * When the dialog it is attached to is cancelled, calls SearchManager.cancelPoi and clears the
 * view's searching flag so the view no longer records a search as running.
 */
package com.uu.lib.uiactor;

import android.content.DialogInterface;

import com.uu.engine.query.SearchManager;

/**
 * 取消搜索任务的监控事件
 *
 */
final class SearchCancelListener implements DialogInterface.OnCancelListener {
	final SearchNameInCountryView view;
	SearchCancelListener(SearchNameInCountryView view) {
		this.view = view;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		SearchManager.cancelPoi();
		view.searching = false;
	}
}
