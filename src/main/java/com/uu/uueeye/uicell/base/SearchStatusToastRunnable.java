package com.uu.uueeye.uicell.base;

import com.uu.engine.query.SearchStatus;
import com.uu.uueeye.R;

final class SearchStatusToastRunnable implements Runnable {

	final UIActivity activity;
	final SearchStatus status;

	SearchStatusToastRunnable(UIActivity searchActivity,	SearchStatus searchStatus) {
		this.activity = searchActivity;
		this.status = searchStatus;
	}

	@Override
	public final void run() {
		// Failure gets the no-result message; every other unsuccessful status, whatever isCancelled
		// returns, gets the timeout message.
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
