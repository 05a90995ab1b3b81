package com.uu.lib.uiactor;

import android.content.Intent;

import com.uu.engine.user.order.OrderListener;
import com.uu.engine.user.order.OrderManager;
import com.uu.engine.user.order.OrderService;
import com.uu.uueeye.uicell.CellDesignatedOrder;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * Answer to the order the bar sent: a sent order opens the screen that waits for a driver.
 */
final class BottomOrderListener implements OrderListener {
	final DesignatedBottomActor actor;

	BottomOrderListener(DesignatedBottomActor actor) {
		this.actor = actor;
	}

	@Override
	public final void onOrderEvent(int event, String orderId, String driverId) {
		if (event != OrderService.EVENT_SENT && event != OrderService.EVENT_FAILED) {
			return;
		}
		OrderManager.getInstance().unregisterListener(this);
		UIActivity.closeDialog();
		if (event == OrderService.EVENT_FAILED) {
			UIActivity.showToast("订单发送失败");
			return;
		}
		Intent intent = new Intent(actor.activity, CellDesignatedOrder.class);
		intent.putExtra("orderID", orderId);
		intent.putExtra("driverID", driverId);
		actor.activity.startActivity(intent);
	}
}
