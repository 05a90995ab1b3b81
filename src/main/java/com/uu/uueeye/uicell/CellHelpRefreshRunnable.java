/*
 * Checks for a pending update and, if there is one, hands the row change to the UI thread; any
 * exception is only printed.
 */
package com.uu.uueeye.uicell;

import com.uu.engine.update.UpdateManager;

final class CellHelpRefreshRunnable implements Runnable {
	final CellHelp help;

	CellHelpRefreshRunnable(CellHelp help) {
		this.help = help;
	}

	@Override
	public final void run() {
		try {
			if (UpdateManager.getInstance().hasPendingUpdate()) {
				help.runOnUiThread(new CellHelpRefreshUiRunnable(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
