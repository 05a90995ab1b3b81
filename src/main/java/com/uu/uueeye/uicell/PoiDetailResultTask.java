/*
 * Handles a POI search result on the detail screen. It always ends the searching state first, then
 * acts only for request type 7. A successful result with a normal result is cached as around
 * result 1 under the current search keywords, and the around view is then opened for that type.
 * Other request types are ignored.
 */
package com.uu.uueeye.uicell;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.uueeye.state.PoiResultCache;

final class PoiDetailResultTask implements Runnable {

	final CellPoiDetail poiDetail;
	final PoiSearchParams request;
	final SearchStatus status;
	final PoiResult result;

	PoiDetailResultTask(CellPoiDetail detail, PoiSearchParams searchParams, SearchStatus searchStatus,
			PoiResult poiResult) {
		poiDetail = detail;
		request = searchParams;
		status = searchStatus;
		result = poiResult;
	}

	@Override
	public void run() {
		poiDetail.stopSearching();
		switch (request.getType()) {
		case 7:
			if (status.isSuccess()) {
				if (result.asNormalResult() != null) {
					PoiResultCache.putAroundResult(1, poiDetail.searchKeywords,
							result);
					poiDetail.searchAround(request.getType());
				}
			} else if (status.isFailure()) {
				// The failure toast is shown by UIActivity.onGetPoiResult (PoiErrorToastRunnable),
				// which CellPoiDetail calls for page 1.
			}
			break;
		}
	}
}
