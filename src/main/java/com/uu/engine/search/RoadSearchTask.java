/*
 * Runs an area road search. prepare trims the name and rejects a blank one, and commit sets the
 * page count from the params type through RoadSearchType. execute copies the admin code, page
 * start, page count and name into a RoadReq and starts the SDK search.
 */
package com.uu.engine.search;

import android.text.TextUtils;

import com.solvevel.android.search.Search;
import com.solvevel.android.search.beans.RoadReq;
import com.uu.engine.query.ResultCallback;
import com.uu.engine.query.SearchTask;

public final class RoadSearchTask extends SearchTask {
	
	@Override
	protected final void execute(Object arg, ResultCallback t) {
		RoadQueryParams querys = (RoadQueryParams)arg;
		
		RoadReq request = new RoadReq(); 
		request.setAdminCode(querys.getAdminCode());
		request.setPageStart(querys.getPageStart());
		request.setPageCount(querys.getPageCount());
		request.setName(querys.getName());
		
		new Search(new RoadSearchListener(this, t, querys)).roadSearch(request);
	}
	
	@Override
	protected final boolean prepare(Object arg) {
		boolean ret = true;
		
		RoadQueryParams querys = (RoadQueryParams)arg;
		
		if (null != querys) {
			String key = querys.getName().trim();
			if (!TextUtils.isEmpty(key)) {
				querys.setName(key);
			} else {
				ret = false;
			}
		} else {
			ret = false;
		}
		
		return ret;
	}
	
	@Override protected final void commit(Object arg) {
		RoadQueryParams querys = (RoadQueryParams)arg;
		
		final int type = querys.getType();
		RoadSearchType st = null;
		// Type 1 maps to ASSOCIATION with 12 results per page, and type 2 maps to KEYWORD with 15.
		switch (type) {
		case (1):
			st = RoadSearchType.ASSOCIATION;
			break;
		case (2):
			st = RoadSearchType.KEYWORD;
			break;
		}
		
		querys.setPageCount(st.pageCount);
	}
}
