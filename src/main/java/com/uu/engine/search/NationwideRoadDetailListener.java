/*
 * Forwards the SDK's nationwide road detail result to a ResultCallback after the base
 * SearchListener handler has run. The result travels with the NationwideRoadDetailParams the
 * request was built from and the result count.
 */
package com.uu.engine.search;

import com.solvevel.android.search.beans.NationwideRoadDetailReqInfo;
import com.solvevel.android.search.beans.NationwideRoadDetailResult;
import com.solvevel.android.search.beans.SearchListener;
import com.uu.engine.query.ResultCallback;

final class NationwideRoadDetailListener extends SearchListener {

	final NationwideRoadDetailTask task;
	
	final ResultCallback listener;
	
	final NationwideRoadDetailParams params;
	
	NationwideRoadDetailListener(NationwideRoadDetailTask t, ResultCallback l, 
			NationwideRoadDetailParams net) {
		super();
		task = t;
		listener = l;
		params = net;
	}
	
	@Override
	public final void onGetNationwideRoadDetailResult(NationwideRoadDetailReqInfo query,
			NationwideRoadDetailResult result, int counts) {
		super.onGetNationwideRoadDetailResult(query, result, counts);
		
		listener.onResult(params, result, counts);
	}
}
