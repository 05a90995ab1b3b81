package com.uu.uueeye.uicell;

/**
 * Wraps updatePageButtons so it can be posted as a Runnable.
 */
final class RefreshRunnable implements Runnable {
	final CellSearchArroundResultMap activity;

	RefreshRunnable(CellSearchArroundResultMap activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		CellSearchArroundResultMap.updatePageButtons(this.activity);
	}
}
