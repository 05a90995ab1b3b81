package com.uu.engine.user.designated.model;

import com.uu.engine.user.JsonGetter;

import org.json.JSONObject;

/**
 * One order a driver has served. status: 1 accepted, 2 under way, 3 finished.
 */
public final class DriverOrder {
	private final String details;
	private final String orderNumber;
	private final double time;
	private final int status;

	public DriverOrder(JSONObject json) {
		details = JsonGetter.getString("details", json);
		orderNumber = JsonGetter.getString("order_number", json);
		time = json.optDouble("time", 0);
		status = json.optInt("status", 0);
	}

	public String getDetails() {
		return details;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	/** Seconds since 1970. */
	public double getTime() {
		return time;
	}

	public int getStatus() {
		return status;
	}
}
