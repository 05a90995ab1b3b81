package com.solvevel.android.search.beans;

import java.util.ArrayList;

/**
 * A province with its suggested cities. count and adminCode are stored apart from citys and are
 * never summed from it.
 */
public class PoiSuggestGroup {
	/**
	 * 区划编码
	 */
	private int adminCode;
	/**
	 * 城市
	 */
	private ArrayList<PoiSuggestCity> citys;
	/**
	 * 省份
	 */
	private String province;

	/**
	 * POI 个数
	 */
	private int count;

	/**
	 * @return the adminCode
	 */
	public int getAdminCode() {
		return adminCode;
	}

	/**
	 * @param adminCode
	 *            the adminCode to set
	 */
	public void setAdminCode(int adminCode) {
		this.adminCode = adminCode;
	}

	/**
	 * @return the citys
	 */
	public ArrayList<PoiSuggestCity> getCitys() {
		// May return null. Unlike the SBus beans, it does not create an empty list.
		return citys;
	}

	/**
	 * @param citys
	 *            the citys to set
	 */
	public void setCitys(ArrayList<PoiSuggestCity> citys) {
		// Takes a concrete ArrayList, so other List types must be copied into one before calling.
		this.citys = citys;
	}

	/**
	 * @return the province
	 */
	public String getProvince() {
		return province;
	}

	/**
	 * @param province
	 *            the province to set
	 */
	public void setProvince(String province) {
		this.province = province;
	}

	/**
	 * @param count
	 *            the count to set
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}

}
