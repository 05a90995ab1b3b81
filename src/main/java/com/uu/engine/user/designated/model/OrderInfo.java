package com.uu.engine.user.designated.model;

import com.uu.engine.user.JsonGetter;

import org.json.JSONObject;

/**
 * 代驾订单详情. status: 1 accepted, 2 under way, 3 finished.
 */
public final class OrderInfo {
	private String driverId;
	private String name;
	private String phone;
	private String car;
	private String plate;
	private double time;
	private String address;
	private String fee;
	private String remark;
	private int status;
	private String statusText;
	private String cost;
	private String service;
	private boolean confirmed;

	public OrderInfo() {
	}

	public OrderInfo(JSONObject json) {
		driverId = JsonGetter.getString("driver_id", json);
		name = JsonGetter.getString("name", json);
		phone = JsonGetter.getString("phone", json);
		car = JsonGetter.getString("car", json);
		plate = JsonGetter.getString("plate", json);
		time = json.optDouble("time", 0);
		address = JsonGetter.getString("address", json);
		fee = JsonGetter.getString("fee", json);
		remark = JsonGetter.getString("remark", json);
		status = json.optInt("status", 0);
		statusText = JsonGetter.getString("status_text", json);
		cost = JsonGetter.getString("cost", json);
		service = JsonGetter.getString("service", json);
		confirmed = json.optBoolean("confirmed", false);
	}

	public String getDriverId() {
		return driverId;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getCar() {
		return car;
	}

	public String getPlate() {
		return plate;
	}

	/** Seconds since 1970. */
	public double getTime() {
		return time;
	}

	public String getAddress() {
		return address;
	}

	public String getFee() {
		return fee;
	}

	public String getRemark() {
		return remark;
	}

	public String getStatusText() {
		return statusText;
	}

	public String getCost() {
		return cost;
	}

	public String getService() {
		return service;
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public boolean isFinished() {
		return status == 3;
	}
}
