/*
 * Stores the five text parts of an address and joins province, city and district into one area
 * name through toAreaName. Street and street number are kept but are not part of that name.
 */
package com.solvevel.android.search.beans;

import android.text.TextUtils;

/**
 * 地址的组成部分
 */
public class AddressComponent {
	/**
	 * 省信息
	 */
	private String province;
	/**
	 * 市信息
	 */
	private String city;
	/**
	 * 区信息
	 */
	private String district;
	/**
	 * 街道
	 */
	private String street;
	/**
	 * 街道门牌号
	 */
	private String streetNumber;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}
	/**
	 * Appends province, city and district in that order with no separator, skipping any that
	 * TextUtils.isEmpty reports as null or empty. For example, a null province, city "A" and
	 * district "B" give "AB", and all three empty give "".
	 */
	public String toAreaName(){
		StringBuffer buffer = new StringBuffer();
		if(!TextUtils.isEmpty(province)){
			buffer.append(province);
		}
		if(!TextUtils.isEmpty(city)){			
			buffer.append(city);
		}
		if(!TextUtils.isEmpty(district)){			
			buffer.append(district);
		}
		return buffer.toString();
	}

}
