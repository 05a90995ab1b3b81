/*
 * Shows the batch log progress first, then calls sendLogs with type 4, so progress is visible
 * before sending begins.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class BatchAddLogType4Listener implements View.OnClickListener {
	final CellBatchAddLog batchLog;
	
	BatchAddLogType4Listener(CellBatchAddLog batchLog) {
		this.batchLog = batchLog;
	}
	
	@Override
	public final void onClick(final View v) {
		this.batchLog.showProgress();
		this.batchLog.sendLogs(4);
	}
}
