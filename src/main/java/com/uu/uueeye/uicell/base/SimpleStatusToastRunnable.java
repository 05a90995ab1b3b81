package com.uu.uueeye.uicell.base;

import com.uu.engine.query.SearchStatus;
import com.uu.uueeye.R;

final class SimpleStatusToastRunnable implements Runnable {

	final UIActivity activity;
	final SearchStatus status;

	SimpleStatusToastRunnable(UIActivity mobileActivity, SearchStatus searchStatus) {
		this.activity = mobileActivity;
		this.status = searchStatus;
	}

	@Override
	public final void run() {
		// Failure means nothing found; any other unsuccessful status, cancelled included, is
		// reported as a timeout.
		if (!status.isSuccess()) {
			if (status.isFailure()) {
				UIActivity.showToast(R.string.error_network);
			} else {
				UIActivity.showToast(R.string.error_timeout);
			}
		}
	}
}
