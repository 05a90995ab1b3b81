/*
 * Background task that fetches the goods list and hands the result to PayInfoCallback on the
 * payment screen's UI thread.
 */
package com.uu.uueeye.uicell.ptt;

import com.uu.engine.user.evaluation.EvaluationSync;
import com.uu.engine.user.evaluation.GoodsListResponse;

final class LoadPayInfoTask implements Runnable {
	final CellPTTPay pay;

	LoadPayInfoTask(CellPTTPay pay) {
		this.pay = pay;
	}

	@Override
	public final void run() {
		GoodsListResponse result = EvaluationSync.getInstance().getGoodsList();
		this.pay.runOnUiThread(new PayInfoCallback(this, result));
	}
}
