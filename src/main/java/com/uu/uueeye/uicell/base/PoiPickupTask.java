/*
 * Runnable that carries a POI pickup result back to the cell view. A successful result is shown
 * only while pickupActive is still set; the map is then redrawn and the flag cleared, so the
 * result is shown once. A failed search clears the popup and overlay whether or not the pickup is
 * still active.
 */
package com.uu.uueeye.uicell.base;

import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.poi.PickupRequire;
import com.uu.engine.query.SearchStatus;

final class PoiPickupTask implements Runnable {

	final CellViewBase cellView;
	final SearchStatus resultCheck;
	final PickupRequire pickupRequire;
	final PoiResult poiResult;
	
	PoiPickupTask(CellViewBase cellView, SearchStatus resultCheck,
			PickupRequire pickupRequire, PoiResult poiResult) {
		this.cellView = cellView;
		this.resultCheck = resultCheck;
		this.pickupRequire = pickupRequire;
		this.poiResult = poiResult;
	}
	
	@Override
	public final void run() {
		if (this.resultCheck.isSuccess()) {
			if(this.cellView.pickupActive) {
				CellViewBase.showPickupResult(this.cellView, this.pickupRequire, this.poiResult);
				this.cellView.requestMapRender();
				this.cellView.pickupActive = false;
			}
		} else {
			this.cellView.clearPopup();
			this.cellView.clearOverlay();
		}
	}
}
