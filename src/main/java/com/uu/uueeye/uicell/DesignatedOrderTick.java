package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.engine.user.order.OrderService;
import com.uu.uueeye.R;

/**
 * One second of waiting: shows the time left, asks the server every 5 s whether a driver took the
 * order, and at the time limit asks the user whether to keep waiting (waiting goes on either way
 * until the user leaves).
 */
final class DesignatedOrderTick implements Runnable {
	final CellDesignatedOrder order;

	DesignatedOrderTick(CellDesignatedOrder order) {
		this.order = order;
	}

	@Override
	public final void run() {
		if (order.accepted || !order.timerRunning) {
			return;
		}
		order.elapsedSeconds++;
		long left = order.timeoutSeconds - order.elapsedSeconds;
		order.countdownText.setText(order.getResources().getString(R.string.leavecountdown)
				+ (left > 0 ? left : 0) + "s");
		if (order.elapsedSeconds % 5 == 0) {
			OrderService.getInstance().queryOrder(order.orderId, order.orderCallback);
		}
		if (left == 0) {
			order.outTimeDialog.setVisibility(View.VISIBLE);
		}
	}
}
