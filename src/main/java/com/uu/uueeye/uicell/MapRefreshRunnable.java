/*
 * Runnable that refreshes the result map's page buttons through updatePageButtons, so it can be
 * posted to another thread.
 */
package com.uu.uueeye.uicell;

final class MapRefreshRunnable implements Runnable {

	@Override
	public final void run() {
		CellSearchIntersectionResultMap.updatePageButtons(map);
	}

	final CellSearchIntersectionResultMap map;

	MapRefreshRunnable(CellSearchIntersectionResultMap map) {
		this.map = map;
	}
}
