/*
 * Runs a nationwide road search. prepare trims the keyword and rejects a null or blank one, and
 * commit sets the page count from the params type. execute copies the keyword, page start and page
 * count into a NationwideRoadReqInfo and starts the SDK search.
 */
package com.uu.engine.search;

import android.text.TextUtils;

import com.solvevel.android.search.Search;
import com.solvevel.android.search.beans.NationwideRoadReqInfo;
import com.uu.engine.query.ResultCallback;
import com.uu.engine.query.SearchTask;

public final class NationwideRoadTask extends SearchTask {

	@Override
	protected final void execute(Object arg, ResultCallback t) {
		NationwideRoadParams querys = (NationwideRoadParams)arg;
		
		NationwideRoadReqInfo request =	new NationwideRoadReqInfo(); 
		request.setKeyword(querys.getKeyword());
		request.setPageStart(querys.getPageStart());
		request.setPageCount(querys.getPageCount()); 
		
		new Search(new NationwideRoadListener(this, t, querys)).
				nationwideRoadSearch(request);
	}
	
	@Override
	protected final boolean prepare(Object arg) {
		boolean ret = true;
		
		NationwideRoadParams querys = (NationwideRoadParams)arg;
		
		if (null != querys) {
			// A null keyword stays null, so it is rejected without being trimmed.
			String key = null == querys.getKeyword() ? null : querys.getKeyword().trim();
			if (!TextUtils.isEmpty(key)) {
				querys.setKeyword(key);
			} else {
				ret = false;
			}
		} else {
			ret = false;
		}
		
		return ret;
	}
	
	@Override protected final void commit(Object arg) {
		NationwideRoadParams querys = (NationwideRoadParams)arg;
		
		final int type = querys.getType();
		NationwideRoadType st = null;
		// Type 1 selects ASSOCIATION, which gives 12 results per page; type 2 selects KEYWORD,
		// which gives 15.
		switch (type) {
		case (1):
			st = NationwideRoadType.ASSOCIATION;
			break;
		case (2):
			st = NationwideRoadType.KEYWORD;
			break;
		}
		querys.setPageCount(st.pageCount);
	}
}
