/*
 * Applies one page of around-search results. On success it records the page, caches it by page and
 * keywords, and shows it. A short page, a result that is not a normal result, or a failure caps
 * totalPages at the current page.
 */
package com.uu.uueeye.uicell;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.uueeye.state.PoiResultCache;

final class PoiSearchResultRunnable implements Runnable {
	final CellSearchArroundResultMap activity;
	final SearchStatus status;
	final PoiResult poiResult;
	final PoiSearchParams queryTask;

	PoiSearchResultRunnable(CellSearchArroundResultMap activity, SearchStatus status, PoiResult poiResult, PoiSearchParams queryTask) {
		this.activity = activity;
		this.status = status;
		this.poiResult = poiResult;
		this.queryTask = queryTask;
	}

	@Override
	public final void run() {
		CellSearchArroundResultMap.finishLoading(this.activity);
		if (this.status.isSuccess()) {
			if (this.poiResult.asNormalResult() != null) {
				this.activity.currentPage = this.queryTask.getPageIndex();
				PoiResultCache.putAroundResult(this.activity.currentPage, this.activity.keywords, this.poiResult);
				boolean lastPage;
				// With a page size of 10, a page of 7 results counts as the last page, while a
				// page of 10 does not.
				if (this.poiResult.asNormalResult().getPoiInfoList().size() < this.activity.pageSize) {
					lastPage = true;
				} else {
					lastPage = false;
				}

				// A short page means there are no further pages
				if (lastPage) {
					this.activity.totalPages = this.activity.currentPage;
				}

				CellSearchArroundResultMap.showPageResult(this.activity, this.poiResult, true);
			} else {
				this.activity.totalPages = this.activity.currentPage;
			}
		} else if (this.status.isFailure()) {
			this.activity.totalPages = this.activity.currentPage;
		}
		// This runs on every path, so the page buttons reflect any new totalPages.
		CellSearchArroundResultMap.updatePageButtons(this.activity);
	}
}
