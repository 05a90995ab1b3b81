package com.uu.lib.uiactor;

import android.content.DialogInterface;

import com.uu.engine.user.order.OrderManager;

/**
 * The user stopped waiting while the order was being sent: its answer no longer opens anything.
 */
final class OrderCancelListener implements DialogInterface.OnCancelListener {
	final DesignatedBottomActor actor;

	OrderCancelListener(DesignatedBottomActor actor) {
		this.actor = actor;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		OrderManager.getInstance().unregisterListener(actor.orderListener);
	}
}
