package com.uu.engine.user.order;

/**
 * Told on the main thread what became of an order: OrderService.EVENT_SENT (orderId, and driverId
 * the driver asked for or null), EVENT_FAILED (both null) or EVENT_ACCEPTED (orderId, and in
 * driverId the name of the driver who took it).
 */
public interface OrderListener {
	void onOrderEvent(int event, String orderId, String driverId);
}
