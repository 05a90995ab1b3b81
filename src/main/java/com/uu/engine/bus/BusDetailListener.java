/*
 * Relays a bus line detail search result to the caller's callback, pairing it with the queried
 * LineRef so the callback can tell which request the result and status belong to.
 */
package com.uu.engine.bus;

import com.solvevel.android.search.beans.BusDetailReqInfo;
import com.solvevel.android.search.beans.BusDetailResult;
import com.solvevel.android.search.beans.SearchListener;
import com.uu.engine.query.ResultCallback;

final class BusDetailListener extends SearchListener {
	final BusDetailTask owner;
	final ResultCallback callback;
	final LineRef line;

	BusDetailListener(BusDetailTask owner, ResultCallback callback, LineRef line) {
		this.owner = owner;
		this.callback = callback;
		this.line = line;
	}

	@Override
	public final void onGetBusDetailResult(BusDetailReqInfo info, BusDetailResult result,
			int status) {
		super.onGetBusDetailResult(info, result, status);
		this.callback.onResult(this.line, result, status);
	}
}
