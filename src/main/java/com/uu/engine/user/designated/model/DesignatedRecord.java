package com.uu.engine.user.designated.model;

import com.uu.engine.user.JsonGetter;

import org.json.JSONObject;

/**
 * One of the user's designated-driving orders. state is 1 while the order has news the user has
 * not opened yet; cancelStatus is 1 once the order is cancelled.
 */
public final class DesignatedRecord {
	private final String orderId;
	private final String driverName;
	private final double time;
	private final String address;
	private boolean status;
	private int cancelStatus;
	private int state;

	public DesignatedRecord(JSONObject json) {
		orderId = JsonGetter.getString("order_id", json);
		driverName = JsonGetter.getString("driver_name", json);
		time = json.optDouble("time", 0);
		address = JsonGetter.getString("address", json);
		status = json.optBoolean("confirmed", false);
		cancelStatus = json.optInt("cancel_status", 0);
		state = json.optInt("state", 0);
	}

	public String getOrderId() {
		return orderId;
	}

	public String getDriverName() {
		return driverName;
	}

	/** Seconds since 1970. */
	public double getTime() {
		return time;
	}

	public String getAddress() {
		return address;
	}

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public int getCancelStatus() {
		return cancelStatus;
	}

	public void setCancelStatus(int cancelStatus) {
		this.cancelStatus = cancelStatus;
	}

	public int getState() {
		return state;
	}

	public void resetState() {
		state = 0;
	}
}
