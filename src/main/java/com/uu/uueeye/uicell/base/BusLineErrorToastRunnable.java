package com.uu.uueeye.uicell.base;

import com.uu.engine.query.SearchStatus;
import com.uu.engine.bus.BusLineQuery;
import com.uu.uueeye.R;

final class BusLineErrorToastRunnable implements Runnable {

	final UIActivity activity;
	final SearchStatus status;
	final BusLineQuery busLine;

	BusLineErrorToastRunnable(UIActivity uiActivity,
			SearchStatus searchStatus, BusLineQuery busLineQuery) {
		this.activity = uiActivity;
		this.status = searchStatus;
		this.busLine = busLineQuery;
	}

	@Override
	public final void run() {
		// No toast on success or when the query's URI type is 1. Failure means nothing found,
		// anything else a timeout.
		if (!status.isSuccess() && busLine.getUriType() != 1) {
			if (status.isFailure()) {
				UIActivity.showToast(R.string.error_network);
			} else {
				status.isCancelled();
				UIActivity.showToast(R.string.error_timeout);
			}
		}
	}
}
