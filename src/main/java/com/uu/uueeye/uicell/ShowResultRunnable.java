package com.uu.uueeye.uicell;

import android.view.View;

import com.solvevel.android.search.beans.PoiResult;

final class ShowResultRunnable implements Runnable {
	final CellSearchArroundResult activity;
	final PoiResult result;
	final boolean append;
	ShowResultRunnable(CellSearchArroundResult act, PoiResult r, boolean b){
		this.activity = act;
		this.result = r;
		this.append = b;
	}
	
	@Override
	public void run() {
		activity.poiList = result.asNormalResult().getPoiInfoList();
		
		activity.setupPoiList(activity.poiList);
		
		activity.refreshList(append,false);
		// The list's page index is zero-based, so page 3 becomes 2.
		activity.listView.setPageIndex(activity.currentPage-1);
		activity.listView.updatePageState();
		activity.listView.refreshView();
		activity.listView.setVisibility(View.VISIBLE);
		activity.updateLoadingState();
	}
}
