package com.uu.uueeye.uicell;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.uueeye.state.PoiResultCache;

/**
 * Applies a finished POI search to CellSearchArround. The search params' type picks the handling.
 */
final class PoiSearchResultTask implements Runnable {
	final CellSearchArround activity;
	final PoiSearchParams holder;
	final SearchStatus manager;
	final PoiResult result;
	PoiSearchResultTask(CellSearchArround act, PoiSearchParams p, SearchStatus b, PoiResult r){
		this.activity = act;
		this.holder = p;
		this.manager = b;
		this.result = r;
	}
	
	@Override
	public void run() {
		switch (holder.getType()) {
		case 5:
			activity.showPoiResult(result);
			break;
		// Types 6 and 7 share one path. The result is cached under page 1 and the keyword, and the
		// result screen opens only when a normal result is present.
		case 6:
		case 7:
			activity.resetSearchState();
			if (manager.isSuccess()) {
				PoiResultCache.putAroundResult(1,
						activity.keyword,result);				
				if (result.asNormalResult() != null) {
					activity.startResultActivity(holder
							.getType());
				}
			} else if (manager.isFailure()) {
				// The failure toast is shown by UIActivity.onGetPoiResult (PoiErrorToastRunnable),
				// which CellSearchArround calls for page 1.
			}
			break;
		default:
			break;
		}
		
	}
}
