package com.uu.uueeye.uicell;

import android.app.Activity;
import android.content.Intent;

import com.uu.engine.user.designated.DesignatedDriverEngine;
import com.uu.engine.user.designated.DesignatedDriverListener;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * Outcome of cancelling: a cancelled order goes back to the records list as "isCancle" 1.
 */
final class CancelOrderEngineListener implements DesignatedDriverListener {
	final CellDesignateDriverCancleOrder cancel;

	CancelOrderEngineListener(CellDesignateDriverCancleOrder cancel) {
		this.cancel = cancel;
	}

	@Override
	public final void onResult(int type, int page, Object data) {
		if (type != DesignatedDriverEngine.TYPE_CANCEL) {
			return;
		}
		UIActivity.closeDialog();
		if (data == null) {
			UIActivity.showToast("取消失败，请稍后再试");
			return;
		}
		UIActivity.showToast("订单已取消");
		Intent intent = new Intent();
		intent.putExtra("isCancle", 1);
		intent.putExtra("position", cancel.position);
		cancel.setResult(Activity.RESULT_OK, intent);
		cancel.finish();
	}
}
