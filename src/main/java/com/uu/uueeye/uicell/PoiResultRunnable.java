/*
 * Applies one page of POI results to CellSearchArroundResult. It ends loading, caches a normal
 * result under its page number and keywords, shows it, and sets totalPages when the search has
 * reached its end. Whatever the outcome, it finishes by refreshing the paging controls.
 */
package com.uu.uueeye.uicell;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.uueeye.state.PoiResultCache;

final class PoiResultRunnable implements Runnable {
	final CellSearchArroundResult activity;
	final SearchStatus status;
	final PoiResult result;
	final PoiSearchParams params;
	PoiResultRunnable(CellSearchArroundResult activity, SearchStatus status, PoiResult result, PoiSearchParams params){
		this.activity = activity;
		this.status = status;
		this.result = result;
		this.params = params;
	}
	
	@Override
	public void run() {
		CellSearchArroundResult.finishLoading(activity);
		if (status.isSuccess()) {
			if (result.asNormalResult() != null) {
				activity.currentPage = params.getPageIndex();
				PoiResultCache.putAroundResult(
						activity.currentPage, activity.keywords, result);
				// A page shorter than pageSize is the last page: with pageSize 10, page 3
				// returning 7 items sets totalPages to 3.
				boolean arriveEndFlag = false;
				if (result.asNormalResult().getPoiInfoList().size() < activity.pageSize) {
					arriveEndFlag = true;
				}
				if (arriveEndFlag) {
					activity.totalPages = activity.currentPage;
				}
				CellSearchArroundResult.showLoadedResult(activity, result);
			} else {
				// A success with no normal result also ends paging at the current page, as a
				// failure does below.
				activity.totalPages = activity.currentPage;
			}
		} else if (status.isFailure()) {
			activity.totalPages = activity.currentPage;
		}
		CellSearchArroundResult.refreshPagingState(activity);
	}
}
