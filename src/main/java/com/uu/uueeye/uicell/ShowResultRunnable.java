/*
 * Shows one page of results on CellSearchArroundResult. It replaces poiList with the page's POIs,
 * builds the list rows, refreshes the list (appending when append is set), updates paging, makes
 * the list visible, and ends loading.
 */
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
		
		CellSearchArroundResult.buildListItems(activity, activity.poiList);
		
		activity.refreshList(append,false);
		// The header and footer follow the current page.
		CellSearchArroundResult.refreshPagingState(activity);
		activity.listView.setVisibility(View.VISIBLE);
		CellSearchArroundResult.finishLoading(activity);
	}
}
