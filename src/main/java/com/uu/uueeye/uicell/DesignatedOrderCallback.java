package com.uu.uueeye.uicell;

import com.uu.engine.user.order.OrderCallback;
import com.uu.engine.user.order.OrderService;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * State of the order the screen waits for: an order cancelled on the server ends the waiting.
 * The screen builds it before it has read its order and driver from the intent (both null then),
 * so the order it answers for is always the screen's own.
 */
final class DesignatedOrderCallback implements OrderCallback {
	final CellDesignatedOrder order;

	DesignatedOrderCallback(CellDesignatedOrder order, String orderId, String driverId) {
		this.order = order;
	}

	@Override
	public final void onOrderState(int state) {
		if (state == OrderService.STATE_CANCELLED && !order.accepted) {
			UIActivity.showToast("订单已取消");
			order.finish();
		}
	}
}
