/*
 * Runnable that asks the cell view to update its map scale, printing and ignoring any exception.
 */
package com.uu.uueeye.uicell.base;

final class ViewRefreshTask implements Runnable {

	final CellViewBase cellView;
	
	ViewRefreshTask(CellViewBase cellView) {
		this.cellView = cellView;
	}
	
	@Override
	public final void run() {
		try {
			this.cellView.updateMapScale();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
