package com.uu.uueeye.uicell.base;

import com.uu.engine.query.SearchStatus;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.uueeye.R;

final class PoiErrorToastRunnable implements Runnable {

	final UIActivity activity;
	final SearchStatus status;
	final PoiSearchParams poiItem;

	PoiErrorToastRunnable(UIActivity uiActivity,
			SearchStatus searchStatus, PoiSearchParams poiParam) {
		this.activity = uiActivity;
		this.status = searchStatus;
		this.poiItem = poiParam;
	}

	@Override
	public final void run() {
		// POI types 1, 8 and 5 never toast. Otherwise failure shows the no-result message and any
		// other unsuccessful status the timeout one.
		if (!status.isSuccess() && poiItem.getType() != 1
				&& poiItem.getType() != 8 && poiItem.getType() != 5)
			if (status.isFailure()) {
				UIActivity.showToast(R.string.error_network);
			} else {
				status.isCancelled();
				UIActivity.showToast(R.string.error_timeout);
			}
	}
}
