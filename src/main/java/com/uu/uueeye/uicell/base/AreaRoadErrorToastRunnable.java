package com.uu.uueeye.uicell.base;

import com.uu.engine.query.SearchStatus;
import com.uu.engine.search.RoadQueryParams;
import com.uu.uueeye.R;

final class AreaRoadErrorToastRunnable implements Runnable {

	final UIActivity activity;
	final SearchStatus status;
	final RoadQueryParams areaRoad;

	AreaRoadErrorToastRunnable(UIActivity uiActivity,
			SearchStatus searchStatus, RoadQueryParams roadQueryParams) {
		this.activity = uiActivity;
		this.status = searchStatus;
		this.areaRoad = roadQueryParams;
	}

	@Override
	public final void run() {
		// Road queries of type 1 stay silent. Failure shows the no-result message; any other
		// unsuccessful status shows the timeout message.
		if (!status.isSuccess() && areaRoad.getType() != 1) {
			if (status.isFailure()) {
				UIActivity.showToast(R.string.error_network);
			} else {
				status.isCancelled();
				UIActivity.showToast(R.string.error_timeout);
			}
		}
	}
}
