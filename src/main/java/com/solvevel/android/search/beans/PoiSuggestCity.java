package com.solvevel.android.search.beans;

/**
 * One city entry inside a PoiSuggestGroup. count and adminCode default to 0 when not set.
 */
public class PoiSuggestCity {
	/**
	 * 区划编码
	 */
	private int adminCode;
	/**
	 * POI 个数
	 */
	private int count;
	/**
	 * 城市名称
	 */
	private String name;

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
	 * @return the count
	 */
	public int getCount() {
		// The POI count for this city only. Nothing ties it to the group's count.
		return count;
	}

	/**
	 * @param count
	 *            the count to set
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
}
