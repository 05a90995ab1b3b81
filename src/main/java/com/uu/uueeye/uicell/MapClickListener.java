/*
 * Opens CellSearchArroundResultMap in map mode for the current page of CellSearchArroundResult. It
 * sends the same search extras as a row tap, plus isShowMap.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.state.PoiResultCache;

final class MapClickListener implements View.OnClickListener {
	final CellSearchArroundResult activity;
	MapClickListener(CellSearchArroundResult act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View view) {
		// Nothing happens when there are no results or while another start is in progress.
		if (activity.poiList == null || activity.poiList.size() == 0
				|| activity.loading) {
			return;
		}
		activity.loading = true;
		final Intent intent = new Intent();
		intent.setClass(activity, CellSearchArroundResultMap.class);
		intent.putExtra("address", activity.address);
		intent.putExtra("isShowMap", true);
		intent.putExtra("isShowSearchCentrePoi", true);
		intent.putExtra("sourceType", activity.getIntent().getIntExtra("sourceType", 0));
		intent.putExtra("searchContent", activity.titleView.getText()
				.toString());
		intent.putExtra("searchType", activity.searchType);
		intent.putExtra("cityName", activity.cityName);
		intent.putExtra("searchTagName", activity.searchTagName);
		intent.putExtra("searchKeywords", activity.keywords);

		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		// The current page goes through setNameRadius and item index 0 through setNameCount, the
		// first result of that page.
		PoiResultCache.setNameRadius(activity.currentPage);
		PoiResultCache.setNameCount(0);

		activity.startActivity(intent);
		activity.loading = false;
	}
}
