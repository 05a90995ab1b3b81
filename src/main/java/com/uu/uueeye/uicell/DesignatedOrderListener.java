package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.engine.user.order.OrderListener;
import com.uu.engine.user.order.OrderService;

/**
 * A driver has taken the order the screen waits for: stop the countdown and show the driver.
 */
final class DesignatedOrderListener implements OrderListener {
	final CellDesignatedOrder order;

	DesignatedOrderListener(CellDesignatedOrder order) {
		this.order = order;
	}

	@Override
	public final void onOrderEvent(int event, String orderId, String driverName) {
		if (event != OrderService.EVENT_ACCEPTED || orderId == null || !orderId.equals(order.orderId)
				|| order.accepted) {
			return;
		}
		order.accepted = true;
		if (order.timerRunning) {
			order.countdownTimer.cancel();
			order.timerRunning = false;
		}
		order.outTimeDialog.setVisibility(View.GONE);
		order.successDialog.setDriverName(driverName);
		order.successDialog.setVisibility(View.VISIBLE);
	}
}
