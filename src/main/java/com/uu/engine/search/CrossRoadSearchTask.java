/*
 * Runs a crossroad search as a SearchTask. prepare checks and trims the road names, and commit
 * sets the page size. execute copies the params into a CrossRoadReq and starts the SDK search,
 * with a listener that reports back through the given ResultCallback.
 */
package com.uu.engine.search;

import android.text.TextUtils;

import com.solvevel.android.search.Search;
import com.solvevel.android.search.beans.CrossRoadReq;
import com.uu.engine.query.ResultCallback;
import com.uu.engine.query.SearchTask;

public final class CrossRoadSearchTask extends SearchTask {
	
	@Override
	protected final void execute(Object arg, ResultCallback t) {
		CrossRoadQueryParams querys = (CrossRoadQueryParams)arg;
		
		CrossRoadReq request = new CrossRoadReq();

		request.setAdminCode(querys.getAdminCode());
		request.setPageStart(querys.getPageStart());
		request.setPageCnt(querys.getPageCnt());
		request.setPoint(new com.solvevel.android.util.GeoPoint(querys.getPoint()));
		request.setRoadAName(querys.getRoadAName());
		request.setRoadBName(querys.getRoadBName());
		request.setQueryType(querys.getQueryType());
		
		new Search(new CrossRoadSearchListener(this, t, querys)).crossRoadSearch(request);
	}
	
	@Override
	protected final boolean prepare(Object arg) {
		boolean ret = true;
		
		CrossRoadQueryParams querys = (CrossRoadQueryParams)arg;
		
		if (null != querys) {
			// Road A is required: "  Main  " becomes "Main", while "   " fails. getRoadAName
			// returns "" in place of null, so trim always has a string to work on.
			String keyA = querys.getRoadAName().trim();
			if (!TextUtils.isEmpty(keyA)) {
				querys.setRoadAName(keyA);
				
				// Road B is optional: an empty one passes, but one made only of spaces fails.
				if (!TextUtils.isEmpty(querys.getRoadBName())) {
					String keyB = querys.getRoadBName().trim();
					if (!TextUtils.isEmpty(keyB)) {
						querys.setRoadBName(keyB);
					} else {
						ret = false;
					}
				}
			} else {
				ret = false;
			}
		} else {
			ret = false;
		}
		
		return ret;
	}
	
	@Override protected final void commit(Object arg) {
		CrossRoadQueryParams querys = (CrossRoadQueryParams)arg;
		querys.resetPageCnt();
	}
}
