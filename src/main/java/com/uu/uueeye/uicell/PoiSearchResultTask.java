/*
 * Routes a finished POI search back to CellSearchArround according to the search type in the
 * params. Type 5 results are shown in place. Types 6 and 7 reset the search state, cache a
 * successful result as page 1 under the keyword, and open the result screen when it holds a normal
 * result. Other types are ignored.
 */
package com.uu.uueeye.uicell;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.uueeye.state.PoiResultCache;

final class PoiSearchResultTask implements Runnable {
	final CellSearchArround activity;
	final PoiSearchParams params;
	final SearchStatus status;
	final PoiResult result;
	PoiSearchResultTask(CellSearchArround activity, PoiSearchParams params, SearchStatus status, PoiResult result){
		this.activity = activity;
		this.params = params;
		this.status = status;
		this.result = result;
	}
	
	@Override
	public void run() {
		switch (params.getType()) {
		case 5:
			activity.showPoiResult(result);
			break;
		case 6:
		case 7:
			// The reset runs before the status check, so it happens on success and failure alike.
			activity.resetSearchState();
			if (status.isSuccess()) {
				PoiResultCache.putAroundResult(1,
						activity.keyword,result);				
				if (result.asNormalResult() != null) {
					activity.startResultActivity(params
							.getType());
				}
			} else if (status.isFailure()) {
				// The failure toast is shown by UIActivity.onGetPoiResult (PoiErrorToastRunnable),
				// which CellSearchArround calls for page 1.
			}
			break;
		default:
			break;
		}
		
	}
}
