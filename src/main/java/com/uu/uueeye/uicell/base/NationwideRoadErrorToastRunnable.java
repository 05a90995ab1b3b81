package com.uu.uueeye.uicell.base;

import com.uu.engine.query.SearchStatus;
import com.uu.engine.search.NationwideRoadParams;
import com.uu.uueeye.R;

final class NationwideRoadErrorToastRunnable implements Runnable {

	final UIActivity activity;
	final SearchStatus status;
	final NationwideRoadParams nationwideRoad;

	NationwideRoadErrorToastRunnable(UIActivity uiActivity,
			SearchStatus searchStatus, NationwideRoadParams nationwideRoadParams) {
		this.activity = uiActivity;
		this.status = searchStatus;
		this.nationwideRoad = nationwideRoadParams;
	}

	@Override
	public final void run() {
		// Queries of type 1 stay silent even on error. Failure shows the no-result message; any
		// other unsuccessful status shows the timeout one.
		if (!status.isSuccess() && nationwideRoad.getType() != 1) {
			if (status.isFailure()) {
				UIActivity.showToast(R.string.error_network);
			} else {
				status.isCancelled();
				UIActivity.showToast(R.string.error_timeout);
			}
		}
	}
}
