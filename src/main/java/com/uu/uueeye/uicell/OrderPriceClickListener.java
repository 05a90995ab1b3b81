package com.uu.uueeye.uicell;

import android.app.AlertDialog;
import android.view.View;

/**
 * Shows how the price of the order is made up.
 */
final class OrderPriceClickListener implements View.OnClickListener {
	final CellDesignatedDriverDetial detail;

	OrderPriceClickListener(CellDesignatedDriverDetial detail) {
		this.detail = detail;
	}

	@Override
	public final void onClick(View v) {
		new AlertDialog.Builder(detail).setTitle("价格明细")
				.setMessage("费用：" + detail.feeView.getText() + "\n" + detail.costView.getText() + "\n"
						+ detail.serviceView.getText())
				.setPositiveButton("确定", null).show();
	}
}
