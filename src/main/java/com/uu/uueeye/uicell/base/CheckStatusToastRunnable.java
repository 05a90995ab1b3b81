package com.uu.uueeye.uicell.base;

import com.uu.engine.query.SearchStatus;
import com.uu.uueeye.R;

final class CheckStatusToastRunnable implements Runnable {

	final UIActivity activity;
	final SearchStatus status;

	CheckStatusToastRunnable(UIActivity uiActivity,
			SearchStatus searchStatus) {
		this.activity = uiActivity;
		this.status = searchStatus;
	}

	@Override
	public final void run() {
		// Success shows nothing, failure shows the no-result message, and any other status, cancelled
		// included, shows the timeout message.
		if (!status.isSuccess())
			if (status.isFailure()) {
				UIActivity.showToast(R.string.error_network);
			} else {
				status.isCancelled();
				UIActivity.showToast(R.string.error_timeout);
			}
	}
}
