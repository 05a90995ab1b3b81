package com.uu.engine.user.order;

import android.os.Handler;
import android.os.Looper;

import com.uu.engine.user.UserExecutor;
import com.uu.engine.user.designated.DesignatedDriverEngine;
import com.uu.engine.user.order.model.OrderRequest;

/**
 * Sends designated-driving orders and asks for their state, on the designated-driving server.
 */
public final class OrderService {
	public static final int EVENT_SENT = 1;
	public static final int EVENT_FAILED = 2;
	public static final int EVENT_ACCEPTED = 3;
	/** The order waits for a driver, or its state could not be had. */
	public static final int STATE_WAITING = 0;
	public static final int STATE_ACCEPTED = 1;
	public static final int STATE_CANCELLED = 2;

	private static OrderService instance;
	final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized OrderService getInstance() {
		if (instance == null) {
			instance = new OrderService();
		}
		return instance;
	}

	/**
	 * Sends the order in the background; the registered OrderListeners hear the outcome.
	 */
	public void sendOrder(OrderRequest request) {
		UserExecutor.getExecutor().execute(new OrderTask(this, request, null, null));
	}

	/**
	 * Asks the server for the state of one order; the callback hears it, and the OrderListeners
	 * hear EVENT_ACCEPTED with the driver's name once a driver has taken it.
	 */
	public void queryOrder(String orderId, OrderCallback callback) {
		UserExecutor.getExecutor().execute(new OrderTask(this, null, orderId, callback));
	}

	final Object fetch(String path, int method, String body) {
		return DesignatedDriverEngine.getInstance().fetch(path, method, body);
	}
}
