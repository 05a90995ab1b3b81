/*
 * Applies a POI info query result to the detail screen, hiding the progress bar first. Only a
 * successful result with at least one POI info goes on. The first entry's id, address, minimum
 * type, post code and phones are copied into the shown POI, its level is set to 1 and the view is
 * refreshed. A failed or empty result leaves the POI unchanged.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.query.SearchStatus;

import java.util.List;

final class PoiDetailInfoTask implements Runnable {

	final CellPoiDetail poiDetail;
	final SearchStatus status;
	final PoiResult result;

	PoiDetailInfoTask(CellPoiDetail detail, SearchStatus searchStatus, PoiResult poiResult) {
		poiDetail = detail;
		status = searchStatus;
		result = poiResult;
	}

	@Override
	public void run() {
		poiDetail.progressBar.setVisibility(View.GONE);
		if (status.isSuccess()) {
			if (result != null && result.asNormalResult() != null) {
				if (result.asNormalResult().getPoiInfoList() != null
						&& result.asNormalResult().getPoiInfoList().size() > 0) {
					poiDetail.poi.setLevel(1);
					PoiInfo info = result.asNormalResult().getPoiInfoList().get(0);
					if (info != null) {
						long id = info.getId();
						// Ids of 0 and -1 are both stored as 0, so later code sees a single value
						// for a missing id.
						if (0 != id && -1 != id) {
							poiDetail.poi.setDuration(id);
						} else {
							poiDetail.poi.setDuration(0L);
						}
						poiDetail.poi.setGenre(info.getAddress());
						poiDetail.poi.setFrameRate(info.getMin_type());
						poiDetail.poi.setUrl(info.getPostCode());

						List<String> phoneList = info.getPhoneNum();
						if (phoneList != null && !phoneList.isEmpty()) {
							// Phones are joined with ";" and no trailing separator, so
							// ["123","456"] gives "123;456". The phone listener splits on the same
							// character.
							String tels = "";
							for (int i = 0; i < phoneList.size(); i++) {
								tels += phoneList.get(i);
								if (i < phoneList.size() - 1) {
									tels += ";";
								}
							}
							if (tels != null && !"".equals(tels)) {
								poiDetail.poi.setAlbum(tels);
							}
						}
						poiDetail.refreshDetail();
					}
				}
			}
		}
	}
}
