/*
 * Runnable that only refreshes the result map's page buttons.
 */
package com.uu.uueeye.uicell;

final class NameResultMapRefreshTask implements Runnable {
	final CellSearchNameResultMap map;

	NameResultMapRefreshTask(CellSearchNameResultMap activity){
		this.map = activity;
	}

	@Override
	public final void run() {
		CellSearchNameResultMap.updatePageButtons(this.map);
	}

}
