package com.uu.engine.user.order;

/**
 * Answer of OrderService.queryOrder, on the main thread: state is one of OrderService.STATE_.
 */
public interface OrderCallback {
	void onOrderState(int state);
}
