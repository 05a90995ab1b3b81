/*
 * Binds the route list to the detail activity's adapterItems. When adapter is null it creates a
 * SimpleModeAdapter and sets it on routeListView; otherwise it only notifies the adapter that the
 * data changed.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.adapter.SimpleModeAdapter;

/**
 * 路线详情列表刷新器。
 */
final class RouteDetailAdapterRefresher implements Runnable {

	RouteDetailAdapterRefresher(CellRouteDriveRouteDetailInfo parentActivity) {
		activity = parentActivity;
	}

	@Override
	public final void run() {
		if (null == activity.adapter) {
			activity.adapter = new SimpleModeAdapter(activity,
					activity.adapterItems);
			activity.routeListView.setAdapter(activity.adapter);
		} else {
			activity.adapter.notifyDataSetChanged();
		}
	}

	final CellRouteDriveRouteDetailInfo activity;
}
