/*
 * Sends 500 test reports of one type through LogReportAgent, then passes BatchLogDoneRunnable to
 * runOnUiThread so the progress is closed on the UI thread.
 */
package com.uu.uueeye.uicell;

import com.solvevel.android.log.LogReportAgent;

final class BatchLogSendRunnable implements Runnable {
	/** 新建此任务的界面对象 */
	final CellBatchAddLog batchLog;
	
	/**
	 * 要发送的日志类型
	 *  1：激活
	 *  2：登录
	 *  3：位置
	 *  4：车辆信息
	 *  5：电子眼
	 *  6：搜索
	 */
	final int logType;
	
	BatchLogSendRunnable(CellBatchAddLog batchLog, int logType) {
		this.batchLog = batchLog;
		this.logType = logType;
	}
	
	@Override
	public final void run() {
		// The type is checked on every pass; a type outside 1 to 6 makes all 500 passes do
		// nothing, yet the progress is still dismissed afterwards.
		for (int count=0; count<500; count++) {
			switch (this.logType) {
			case 1:
				LogReportAgent.sendTestActive();
				break;
			case 2:
				LogReportAgent.sendLoginTestInfo();
				break;
			case 3:
				LogReportAgent.sendTestLocation();
				break;
			case 4:
				LogReportAgent.sendTestCarInfo();
				break;
			case 5:
				LogReportAgent.sendTestEeye();				
				break;
			case 6:
				LogReportAgent.sendTestSearch();
				break;
			}
		}
		this.batchLog.runOnUiThread(new BatchLogDoneRunnable(this));
	}
}
