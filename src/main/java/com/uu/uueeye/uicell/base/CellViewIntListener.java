/*
 * Popup item listener that passes the chosen item index to the cell view's restoreOverlay.
 */
package com.uu.uueeye.uicell.base;

import com.uu.lib.overlay2.OnPopupItemClickListener;

final class CellViewIntListener implements OnPopupItemClickListener {

	final CellViewBase cellView;
	
	CellViewIntListener(CellViewBase cellView) {
		this.cellView = cellView;
	}
	
	@Override
	public final void onItemClick(int index) {
		this.cellView.restoreOverlay(index);
	}
}
