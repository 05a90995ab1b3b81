package com.solvevel.android.search.beans;

/**
 * A road entry. id and adminCode default to 0 and name to null until set.
 */
public class SRoadInfo {
	/**
	 * 道路编号
	 */
	private int id;
	/**
	 * 道路名称
	 */
	private String name;
	/**
	 * 道路所在行政区划编号
	 */
	private int adminCode;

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

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
