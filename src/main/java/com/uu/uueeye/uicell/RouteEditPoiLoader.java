/*
 * Loads the saved POI records from SyncRecordStore and hands them to a RouteEditPoiListUpdater
 * through runOnUiThread, since only the UI thread may touch the views.
 */
package com.uu.uueeye.uicell;

import com.uu.model.PoiInfo2;
import com.uu.app.service.SyncRecordStore;

import java.util.ArrayList;

/**
 * 历史记录异步加载器。
 */
final class RouteEditPoiLoader implements Runnable {

	RouteEditPoiLoader(CellRouteEdit routeEdit) {
		edit = routeEdit;
	}

	@Override
	public final void run() {
		SyncRecordStore.getInstance();
		ArrayList<PoiInfo2> items = SyncRecordStore.loadRecords();
		edit.runOnUiThread(new RouteEditPoiListUpdater(this, items));
	}

	final CellRouteEdit edit;
}
