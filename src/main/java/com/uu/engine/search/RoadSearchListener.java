/*
 * Passes the SDK's road search result and count to a ResultCallback after the base SearchListener
 * handler runs, together with the RoadQueryParams that built the request.
 */
package com.uu.engine.search;

import com.solvevel.android.search.beans.AreaRoadResult;
import com.solvevel.android.search.beans.RoadReq;
import com.solvevel.android.search.beans.SearchListener;
import com.uu.engine.query.ResultCallback;

final class RoadSearchListener extends SearchListener {

	final RoadSearchTask task;
	
	final ResultCallback listener;
	
	final RoadQueryParams request;
	
	RoadSearchListener(RoadSearchTask t, ResultCallback l, RoadQueryParams net) {
		super();
		task = t;
		listener = l;
		request = net;
	}
	
	@Override public final void onGetRoadResult(RoadReq query, 
			AreaRoadResult result, int counts) {
		super.onGetRoadResult(query, result, counts);
		
		listener.onResult(request, result, counts);
	}
}
