/*
 * Runs an exact POI search for a PoiExactlyRequire and routes the reply through
 * PoiExactlyListener.
 */
package com.uu.engine.poi;

import com.solvevel.android.search.Search;
import com.solvevel.android.search.poi.PoiExactlyRequire;
import com.uu.engine.query.ResultCallback;
import com.uu.engine.query.SearchTask;

public final class PoiExactlyTask extends SearchTask {
	@Override
	protected final void execute(Object object, ResultCallback resultCallback) {
		PoiExactlyRequire require = (PoiExactlyRequire) object;
		Search search = new Search(new PoiExactlyListener(this, resultCallback, require));
		search.poiSearch(require);
	}

	@Override
	protected final boolean prepare(Object object) {
		PoiExactlyRequire require = (PoiExactlyRequire) object;
		// Only a source id above zero passes, so an id of 0 or below is never searched.
		return require.getSourceID() > 0;
	}

	@Override
	protected final void commit(Object object) {
	}
}
