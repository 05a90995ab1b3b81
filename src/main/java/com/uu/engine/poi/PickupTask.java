/*
 * Sends a PickupRequire as a POI search, with PickupListener handling the reply and its possible
 * address fallback; prepare rejects only null, and commit does nothing.
 */
package com.uu.engine.poi;

import com.solvevel.android.search.Search;
import com.solvevel.android.search.poi.PickupRequire;
import com.uu.engine.query.ResultCallback;
import com.uu.engine.query.SearchTask;

public final class PickupTask extends SearchTask {
	@Override
	protected final void execute(Object object, ResultCallback resultCallback) {
		PickupRequire require = (PickupRequire) object;
		Search search = new Search(new PickupListener(this, require,
				resultCallback));
		search.poiSearch(require);
	}

	@Override
	protected final boolean prepare(Object object) {
		return (PickupRequire) object != null;
	}

	@Override
	protected final void commit(Object object) {
	}
}
