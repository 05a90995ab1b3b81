/*
 * Shows the first POI of a finished search as "当前位置(name)" in one of the edit screen's text
 * fields. Nothing changes unless the request succeeded and the normal result holds at least one
 * POI.
 */
package com.uu.uueeye.uicell;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.query.SearchStatus;

/**
 * POI名称更新器。
 */
final class RouteEditPoiNameUpdater implements Runnable {

	final SearchStatus   request;
	final PoiResult    result;
	final CellRouteEdit edit;

	RouteEditPoiNameUpdater(CellRouteEdit routeEdit, SearchStatus request,
			PoiResult result) {
		edit = routeEdit;
		this.request = request;
		this.result = result;
	}

	@Override
	public final void run() {
		if (request.isSuccess() && null != result
				&& null != result.asNormalResult()
				&& null != result.asNormalResult().getPoiInfoList()
				&& result.asNormalResult().getPoiInfoList().size() > 0) {
			PoiInfo info = (PoiInfo) result.asNormalResult()
					.getPoiInfoList().get(0);
			if (null != info) {
				synchronized (this) {
					// While switching is set, the label goes to the end field; otherwise it goes
					// to the start field.
					if (edit.switching) {
						edit.endText.setText("当前位置("
								+ info.getName() + ")");
					} else {
						edit.startText.setText("当前位置("
								+ info.getName() + ")");
					}
				}
			}
		}
	}
}
