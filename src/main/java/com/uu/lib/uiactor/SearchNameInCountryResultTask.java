/*
 * Runnable carrying one search reply (request, status, result) to the SearchNameInCountryView,
 * dispatched on the request type. Type 8 shows the result directly. Types 9 and 12 end the search;
 * on success with a suggest result the result is cached and other-city results shown, on failure
 * the cache is cleared. Other types are ignored.
 */
package com.uu.lib.uiactor;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.uueeye.state.PoiResultCache;

/**
 * 搜索结果的任务类
 * 
 */
final class SearchNameInCountryResultTask implements Runnable {
	final SearchNameInCountryView view;
	final PoiSearchParams request;
	final SearchStatus state;
	final PoiResult result;

	SearchNameInCountryResultTask(SearchNameInCountryView view,
			PoiSearchParams request, SearchStatus state, PoiResult result) {
		this.view = view;
		this.request = request;
		this.state = state;
		this.result = result;
	}

	@Override
	public void run() {
		switch (request.getType()) {
		case 8:
		{
			view.showPoiResult(result);
		}
			break;
		case 9:// 结果的回调
		case 12:
		{
			view.finishSearch();
			// A status that is neither success nor failure leaves the cache unchanged.
			if (state.isSuccess()) {
				if (result.asSuggestResult() != null) {
					PoiResultCache.setPoiResult(result);
					SearchNameInCountryView.showOtherCitiesResult(view, request);
				}
			} else if (state.isFailure()) {
				PoiResultCache.clearPoiResult();
			}
			break;
		}
		default:
			break;
		}
	}
}
