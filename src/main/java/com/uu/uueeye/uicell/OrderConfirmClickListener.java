package com.uu.uueeye.uicell;

import android.view.View;

/**
 * The button under the detail: on the cancel tab (its input shown) it cancels the order with the
 * reason typed there, otherwise it confirms the order with the remark typed, or the user's note
 * when nothing is typed.
 */
final class OrderConfirmClickListener implements View.OnClickListener {
	final CellDesignatedDriverDetial detail;

	OrderConfirmClickListener(CellDesignatedDriverDetial detail) {
		this.detail = detail;
	}

	@Override
	public final void onClick(View v) {
		detail.hideKeyboard();
		if (detail.sectionThree.getVisibility() == View.VISIBLE) {
			CellDesignatedDriverDetial.showDialog(detail, "请稍后", "正在取消订单", true, true, null);
			detail.userEngine.cancelOrder(detail.orderId, detail.inputEdit.getText().toString());
		} else {
			detail.remark = detail.remarkEdit.getText().toString();
			if (detail.remark.length() == 0) {
				detail.remark = detail.userNote;
			}
			CellDesignatedDriverDetial.showDialog(detail, "请稍后", "正在确认订单", true, true, null);
			detail.userEngine.confirmOrder(detail.orderId, detail.remark);
		}
	}
}
