/*
 * Extends the base point-of-interest fields with location, address, zipcode, phone, appraisal and
 * a time value, all plain properties set without validation.
 */
package com.uu.engine.user.poi;

import com.solvevel.android.util.GeoPoint;

public class PoiDetail extends PoiBase {
	
	private GeoPoint location; //GeoPoint.
	private String address; //address.
	private String zipcode; //zipcode.
	private String phone;
	private String appraisal;
	/**
	 * PoiParser stores the JSON "time" multiplied by 1000 here, so 1.5 in the JSON becomes 1500.0.
	 */
	private double time;
	
	/**
	 * Protected, so only this package and subclasses can create instances.
	 */
	protected PoiDetail() {}

	public final void setTime(double t) {
		time = t;
	}
	
	public final void setLocation(GeoPoint loc) {
		location = loc;
	}
	
	public final void setAddress(String address) {
		this.address = address;
	}
	
	public final void setPhone(String phone) {
		this.phone = phone;
	}
	
	public final String getAddress() {
		return address;
	}
	
	public final void setAppraisal(String appraisal) {
		this.appraisal = appraisal;
	}
	
	public final String getPhone() {
		return phone;
	}
	
	public final void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
	
	public final String getAppraisal() {
		return appraisal;
	}

	public final double getTime() {
		return time;
	}

	public final String getZipcode() {
		return zipcode;
	}
	
	public final GeoPoint getLocation() {
		return location;
	}
}
