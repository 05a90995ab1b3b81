/*
 * Adapts the search SDK's crossroad callback to a ResultCallback, passing back the params the
 * search was built from together with the result and the count.
 */
package com.uu.engine.search;

import com.solvevel.android.search.beans.CrossRoadReq;
import com.solvevel.android.search.beans.CrossRoadResult;
import com.solvevel.android.search.beans.SearchListener;
import com.uu.engine.query.ResultCallback;

final class CrossRoadSearchListener extends SearchListener {

	final CrossRoadSearchTask task;
	
	final ResultCallback listener;
	
	final CrossRoadQueryParams params;
	
	CrossRoadSearchListener(CrossRoadSearchTask t, ResultCallback l, CrossRoadQueryParams net) {
		super();
		task = t;
		listener = l;
		params = net;
	}
	
	@Override public final void onGetCrossRoadResult(CrossRoadReq query, 
			CrossRoadResult result, int counts) {
		// The base handler runs first; only then does the result go to the caller.
		super.onGetCrossRoadResult(query, result, counts);
		
		listener.onResult(params, result, counts);
	}
}
