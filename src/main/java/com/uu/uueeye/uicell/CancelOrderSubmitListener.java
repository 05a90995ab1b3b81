package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.uicell.base.UIActivity;

/**
 * Sends the cancellation with the chosen reason; with the second reason, the words typed.
 */
final class CancelOrderSubmitListener implements View.OnClickListener {
	final CellDesignateDriverCancleOrder cancel;

	CancelOrderSubmitListener(CellDesignateDriverCancleOrder cancel) {
		this.cancel = cancel;
	}

	@Override
	public final void onClick(View v) {
		cancel.hideKeyboard();
		String reason;
		if (cancel.reasonTwoButton.isChecked()) {
			reason = cancel.reasonEdit.getText().toString().trim();
			if (reason.length() == 0) {
				UIActivity.showToast("请填写取消原因");
				return;
			}
		} else {
			reason = cancel.reasonOneButton.getText().toString();
		}
		UIActivity.showDialog(cancel, "请稍后", "正在取消订单", true, true, null);
		cancel.userEngine.cancelOrder(cancel.orderId, reason);
	}
}
