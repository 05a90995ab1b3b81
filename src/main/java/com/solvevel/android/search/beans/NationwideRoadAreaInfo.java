/*
 * Describes one area a nationwide road passes through: a name, an admin code, an integer longitude
 * and latitude, and a list of child areas of the same type. Nesting these lists turns the data
 * into a tree.
 */
package com.solvevel.android.search.beans;

import java.util.List;

/**
 * 全国道路子信息
 * 
 */
public class NationwideRoadAreaInfo {
	/**
	 * 区域名称
	 */
	private String areaName;
	/**
	 * 所属区域编码
	 */
	private int adminCode;
	
	/**
	 * Stored as plain ints; this class sets no scale or unit for these coordinates.
	 */
	private int longitude;
	
	private int latitude;
	/**
	 * 区域子信息
	 */
	private List<NationwideRoadAreaInfo> subsidiaryInfos;

	/**
	 * Returns the child list as stored, which is null when no children were set. Any walk over the
	 * tree has to stop at null as well as at an empty list.
	 */
	public List<NationwideRoadAreaInfo> getSubsidiaryInfos() {
		return subsidiaryInfos;
	}

	public void setSubsidiaryInfos(
			List<NationwideRoadAreaInfo> subsidiaryInfos) {
		this.subsidiaryInfos = subsidiaryInfos;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public int getAdminCode() {
		return adminCode;
	}

	public void setAdminCode(int adminCode) {
		this.adminCode = adminCode;
	}

	public int getLongitude() {
		return longitude;
	}

	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}

	public int getLatitude() {
		return latitude;
	}

	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}
	
	

}
