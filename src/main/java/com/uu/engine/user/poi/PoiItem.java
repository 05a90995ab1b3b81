package com.uu.engine.user.poi;

import com.solvevel.android.util.GeoPoint;

/**
 * Time here is 1000 times the JSON "time" value. toJson divides it back before sending.
 */
public final class PoiItem {
	private String infoId;//info id.
	private String name;//location name.
	/**
	 * Location is in 1/2560 arc-second units, for example 1 degree = 3600 * 2560 = 9,216,000.
	 * toJson needs it to be non-null.
	 */
	private GeoPoint location;
	private String address;//address.
	private String zipcode;//zipcode.
	private String phone;
	private String remark;
	private String appraisal;
	private double time;
	/**
	 * @return the infoId
	 */
	public final String getInfoId() {
		return infoId;
	}
	public final void setTime(double time) {
		this.time = time;
	}
	public final void setLocation(GeoPoint loc) {
		location = loc;
	}
	/**
	 * @param infoId the infoId to set
	 */
	public final void setInfoId(String infoId) {
		this.infoId = infoId;
	}
	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public final void setName(String name) {
		this.name = name;
	}
	
	public final GeoPoint getLocation() {
		return location;
	}
	public final void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
	public final String getAddress() {
		return address;
	}
	public final void setAddress(String address) {
		this.address = address;
	}
	/**
	 * @return the phone
	 */
	public final String getPhone() {
		return phone;
	}
	public final void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * @return the appraisal
	 */
	public final String getAppraisal() {
		return appraisal;
	}
	/**
	 * @param phone
	 */
	public final void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * @return the time
	 */
	public final double getTime() {
		return time;
	}
	/**
	 * @param appraisal
	 */
	public final void setAppraisal(String appraisal) {
		this.appraisal = appraisal;
	}
}
