package com.uu.engine.user.order;

import java.util.ArrayList;

/**
 * Keeps the listeners that are told what became of sent orders.
 */
public final class OrderManager {
	private static OrderManager instance;
	private final ArrayList listeners = new ArrayList();

	public static synchronized OrderManager getInstance() {
		if (instance == null) {
			instance = new OrderManager();
		}
		return instance;
	}

	public void registerListener(OrderListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void unregisterListener(OrderListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	final void dispatch(int event, String orderId, String driverId) {
		Object[] copy;
		synchronized (listeners) {
			copy = listeners.toArray();
		}
		for (int i = 0; i < copy.length; i++) {
			((OrderListener) copy[i]).onOrderEvent(event, orderId, driverId);
		}
	}
}
