/*
 * Runnable that asks the cell view's scale actor to refresh its scale, and does nothing when no
 * scale actor is set.
 */
package com.uu.uueeye.uicell.base;

final class CellViewCallbackTask implements Runnable {

	final CellViewBase cellView;
	
	CellViewCallbackTask(CellViewBase cellView) {
		this.cellView = cellView;
	}
	
	@Override
	public final void run() {
		if (this.cellView.viewScaleActor != null) {
			this.cellView.viewScaleActor.refreshScale();
		}
	}
}
