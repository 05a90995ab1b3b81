/*
 * Turns a LineRef into a bus detail search request. prepare rejects a null reference, execute
 * sends the line id as a decimal string and routes the reply through BusDetailListener, and commit
 * does nothing.
 */
package com.uu.engine.bus;

import com.solvevel.android.search.Search;
import com.solvevel.android.search.beans.BusDetailReqInfo;
import com.uu.engine.query.ResultCallback;
import com.uu.engine.query.SearchTask;

public final class BusDetailTask extends SearchTask {

	@Override
	protected final void execute(Object object, ResultCallback resultCallback) {
		LineRef line = (LineRef) object;
		BusDetailReqInfo i = new BusDetailReqInfo();
		// The id is sent as text, so a line id of 305 becomes "305".
		i.setLineID(Integer.toString(line.getLineId()));

		Search search = new Search(new BusDetailListener(this, resultCallback,
				line));
		search.busDetailSearch(i);
	}

	@Override
	protected final boolean prepare(Object object) {
		LineRef item = (LineRef) object;
		return item != null;
	}

	@Override
	protected final void commit(Object object) {
	}
}
