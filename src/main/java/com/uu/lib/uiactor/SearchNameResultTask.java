/*
 * Runnable that applies one search reply to a SearchNameView. Type 1 shows the results; types 2, 4
 * and 9 reset the search state and, on success, either cache a normal result under the keywords
 * and open the result page, or cache a suggest result and open the other-cities page.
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
final class SearchNameResultTask implements Runnable {
	final SearchNameView view;
	final PoiSearchParams request;
	final SearchStatus state;
	final PoiResult result;

	SearchNameResultTask(SearchNameView view, PoiSearchParams request,
			SearchStatus state, PoiResult result) {
		this.view = view;
		this.request = request;
		this.state = state;
		this.result = result;
	}

	@Override
	public void run() {
		// Runs before the switch, so the name cache is cleared even for ignored types.
		PoiResultCache.clearNameCache();
		switch (request.getType()) {
		case 1:// 结果的回调
		{
			view.showResults(result);
			break;
		}
		case 2:// 结果的回调
		case 4:// 结果的回调
		case 9:// 结果的回调
		{
			view.resetSearchState();
			// A failed status only resets the state; nothing is cached.
			if (state.isSuccess()) {
				if (result.asNormalResult() != null) {
					PoiResultCache.putNameResult(1,
							view.searchKeywords, result);
					view.openResultPage(request.getType());
				} else {
					if (result.asSuggestResult() != null) {
						PoiResultCache.setPoiResult(result);
						view.openOtherCitiesPage(request);
					}
				}
			}
			break;
		}
		default:
			break;
		}
	}
}
