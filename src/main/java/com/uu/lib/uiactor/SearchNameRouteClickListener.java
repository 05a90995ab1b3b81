/*
 * Starts CellRouteSelectView from the SearchNameView's activity on each click, without forwarding
 * any extras.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.CellRouteSelectView;

/**
 * 路径规划选项
 * 
 */
final class SearchNameRouteClickListener implements View.OnClickListener {
	final SearchNameView view;
	SearchNameRouteClickListener(SearchNameView view) {
		this.view = view;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(view.activity, CellRouteSelectView.class);
		view.activity.startActivity(intent);
	}
}
