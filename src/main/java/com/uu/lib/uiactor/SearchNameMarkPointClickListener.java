/*
 * Opens CellCollectionMarkPoint from the SearchNameView's activity, copying a non-zero sourceType
 * extra from the activity's own intent.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.CellCollectionMarkPoint;

/**
 * 标记点
 * 
 */
final class SearchNameMarkPointClickListener implements View.OnClickListener {
	final SearchNameView view;
	SearchNameMarkPointClickListener(SearchNameView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// 标记地点，跳转
		Intent intent = new Intent();
		// A missing extra reads as 0, and 0 is not passed on, so the target sees no sourceType in
		// both cases.
		int sourceType = view.activity.getIntent().getIntExtra("sourceType", 0);
		if (sourceType != 0) {
			intent.putExtra("sourceType", sourceType);
		}
		intent.setClass(view.activity, CellCollectionMarkPoint.class);
		view.activity.startActivity(intent);
	}
}
