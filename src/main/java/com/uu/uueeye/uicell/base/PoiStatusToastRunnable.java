package com.uu.uueeye.uicell.base;

import com.uu.engine.query.SearchStatus;
import com.uu.uueeye.R;

final class PoiStatusToastRunnable implements Runnable {

	final UIActivity activity;
	final SearchStatus status;

	PoiStatusToastRunnable(UIActivity uiActivity,
			SearchStatus searchStatus) {
		this.activity = uiActivity;
		this.status = searchStatus;
	}

	@Override
	public final void run() {
		// Only unsuccessful statuses toast: failure as no result, everything else,
		// cancellation included, as a timeout.
		if (!status.isSuccess()) {
			if (status.isFailure()) {
				UIActivity.showToast(R.string.error_network);
			} else {
				status.isCancelled();
				UIActivity.showToast(R.string.error_timeout);
			}
		}
	}
}
