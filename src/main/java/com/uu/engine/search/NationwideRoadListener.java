/*
 * Forwards the SDK's nationwide road search result to a ResultCallback after the base
 * SearchListener handler has run. The result travels with the NationwideRoadParams used for the
 * request and the result count.
 */
package com.uu.engine.search;

import com.solvevel.android.search.beans.NationwideRoadReqInfo;
import com.solvevel.android.search.beans.NationwideRoadResult;
import com.solvevel.android.search.beans.SearchListener;
import com.uu.engine.query.ResultCallback;

final class NationwideRoadListener extends SearchListener {

	final NationwideRoadTask task;
	
	final ResultCallback listener;
	
	final NationwideRoadParams params;
	
	NationwideRoadListener(NationwideRoadTask t, ResultCallback l, NationwideRoadParams net) {
		super();
		task = t;
		listener = l;
		params = net;
	}
	
	@Override
	public final void onGetNationwideRoadResult(NationwideRoadReqInfo query, 
			NationwideRoadResult result, int counts) {
		super.onGetNationwideRoadResult(query, result, counts);
		
		listener.onResult(params, result, counts);
	}
}
