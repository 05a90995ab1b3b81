/*
 * Runs a nationwide road detail search. prepare requires a keyword that is not blank and stores it
 * trimmed. execute builds a NationwideRoadDetailReqInfo from the keyword and nrc and starts the
 * SDK search, and commit has nothing to set.
 */
package com.uu.engine.search;

import android.text.TextUtils;

import com.solvevel.android.search.Search;
import com.solvevel.android.search.beans.NationwideRoadDetailReqInfo;
import com.uu.engine.query.ResultCallback;
import com.uu.engine.query.SearchTask;

public final class NationwideRoadDetailTask extends SearchTask {

	@Override
	protected final void execute(Object arg, ResultCallback t) {
		NationwideRoadDetailParams querys = (NationwideRoadDetailParams)arg;
		
		NationwideRoadDetailReqInfo request = new NationwideRoadDetailReqInfo();
		request.setKeyword(querys.getKeyword());
		request.setNRC(querys.getNrc());
		
		new Search(new NationwideRoadDetailListener(this, t, querys)).
				nationwideRoadDetailSearch(request); 
	}
	
	@Override
	protected final boolean prepare(Object arg) {
		boolean ret = true;
		
		NationwideRoadDetailParams querys = (NationwideRoadDetailParams)arg;
		
		if (null != querys) {
			String key = querys.getKeyword();
			// A null keyword stays null, so isEmpty rejects it and trim is never called on it.
			key = (null == key) ? null : key.trim();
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
	}
}
