/*
 * Relays an exact POI search result to the callback with the unchanged status, passing the
 * PoiExactlyRequire that was sent instead of the PoiSearchRequire the search hands back.
 */
package com.uu.engine.poi;

import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.beans.SearchListener;
import com.solvevel.android.search.poi.PoiExactlyRequire;
import com.solvevel.android.search.poi.PoiSearchRequire;
import com.uu.engine.query.ResultCallback;

final class PoiExactlyListener extends SearchListener {
	final PoiExactlyTask owner;
	final ResultCallback callback;
	final PoiExactlyRequire require;

	PoiExactlyListener(PoiExactlyTask owner, ResultCallback callback, PoiExactlyRequire require) {
		this.owner = owner;
		this.callback = callback;
		this.require = require;
	}

	@Override
	public final void onGetPoiResult(PoiSearchRequire searchRequire,
			PoiResult result, int status) {
		super.onGetPoiResult(searchRequire, result, status);
		callback.onResult(require, result, status);
	}
}
