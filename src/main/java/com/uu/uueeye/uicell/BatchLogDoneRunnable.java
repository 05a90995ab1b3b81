/*
 * Posted to the UI thread once a batch send loop ends, and dismisses the batch log progress there.
 */
package com.uu.uueeye.uicell;

final class BatchLogDoneRunnable implements Runnable {
	final BatchLogSendRunnable sendTask;
	
	BatchLogDoneRunnable(BatchLogSendRunnable sendTask) {
		this.sendTask = sendTask;
	}
	
	@Override
	public final void run() {
		CellBatchAddLog.dismissProgress();
	}
}
