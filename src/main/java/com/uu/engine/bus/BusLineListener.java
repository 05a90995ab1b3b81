/*
 * Relays a bus line search result to the caller's callback with the BusLineQuery that produced it,
 * so the callback gets the original query rather than the BusLineReqInfo built from it.
 */
package com.uu.engine.bus;

import com.solvevel.android.search.beans.BusLineReqInfo;
import com.solvevel.android.search.beans.BusLineResult;
import com.solvevel.android.search.beans.SearchListener;
import com.uu.engine.query.ResultCallback;

final class BusLineListener extends SearchListener {
	final BusLineTask owner;
	final ResultCallback callback;
	final BusLineQuery query;

	BusLineListener(BusLineTask owner, ResultCallback callback,
			BusLineQuery query) {
		this.owner = owner;
		this.callback = callback;
		this.query = query;
	}

	@Override
	public final void onGetBusLineResult(BusLineReqInfo info,
			BusLineResult result, int status) {
		super.onGetBusLineResult(info, result, status);
		this.callback.onResult(this.query, result, status);
	}
}
