/*
 * On the UI thread, makes the fourth item of the last help row visible and redraws the list.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.adapter.ItemStyle;
import com.uu.uueeye.adapter.RowModel;

final class CellHelpRefreshUiRunnable implements Runnable {
	final CellHelpRefreshRunnable outer;

	CellHelpRefreshUiRunnable(CellHelpRefreshRunnable outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		// Assumes the last row holds at least four items.
		ItemStyle is = (ItemStyle) ((RowModel) outer.help.items.get(outer.help.items.size() - 1)).items
				.get(3);
		is.visible = true;
		outer.help.refreshOnUiThread();
	}
}
