/*
 * Runs on the thread started in CellPTTMessagesMap.onResume. It draws every message as a map
 * point, shows the popup for the starting message only on the first run, then asks the map to
 * redraw.
 */
package com.uu.uueeye.uicell.ptt;

import com.uu.lib.overlay2.TrafficOverlays;

final class MapRefreshTask implements Runnable {
	final CellPTTMessagesMap map;

	MapRefreshTask(CellPTTMessagesMap ptt) {
		this.map = ptt;
	}

	@Override
	public final void run() {
		if (map.mapView != null) {
			TrafficOverlays.showPoints(map, map.mapView, map.messageList);
		}
		if (map.firstLoad) {
			map.syncNavigationState();
			map.firstLoad = false;
		}
		if (map.mapView != null) map.mapView.requestRender();
	}
}
