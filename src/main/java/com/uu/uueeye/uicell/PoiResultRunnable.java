package com.uu.uueeye.uicell;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.uueeye.state.PoiResultCache;

final class PoiResultRunnable implements Runnable {
	final CellSearchArroundResult activity;
	final SearchStatus manager;
	final PoiResult result;
	final PoiSearchParams resultHolder;
	PoiResultRunnable(CellSearchArroundResult act, SearchStatus b, PoiResult r, PoiSearchParams p){
		this.activity = act;
		this.manager = b;
		this.result = r;
		this.resultHolder = p;
	}
	
	@Override
	public void run() {
		CellSearchArroundResult.finishLoading(activity);
		// A full page means more may follow. A short page, a missing normal result or a failure
		// ends paging at currentPage; with pageSize 10 and 7 hits on page 3, totalPages becomes 3.
		if (manager.isSuccess()) {
			if (result.asNormalResult() != null) {
				activity.currentPage = resultHolder.getPageIndex();
				PoiResultCache.putAroundResult(
						activity.currentPage, activity.keywords, result);
				boolean arriveEndFlag = false;
				if (result.asNormalResult().getPoiInfoList().size() < activity.pageSize) {
					arriveEndFlag = true;
				}
				if (arriveEndFlag) {
					activity.totalPages = activity.currentPage;
				}
				CellSearchArroundResult.showLoadedResult(activity, result);
			} else {
				activity.totalPages = activity.currentPage;
			}
		} else if (manager.isFailure()) {
			activity.totalPages = activity.currentPage;
		}
		// Runs on every path so the loading state always matches the outcome.
		CellSearchArroundResult.refreshPagingState(activity);
	}
}
