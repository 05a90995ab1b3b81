package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * 十字路口查询结果基本数据结构.
 * 
 */
public class SCrossRoadInfo {
    //所在城市编码
	private int adminCode;
	//主路名称
	private String mainRoadName;
	//次路名称
	private String secondRoadName;
	//两路交点坐标
	private GeoPoint geoPoint;
	//两路关系方向,取值为0~8
	private int direct;
	//与中心点之间的距离
	private int distance;
	
	/**
	 * 主路名称字母
	 */
	private String mainRoadLetter;
	//次路名称字母
	private String secondRoadLetter;
	//主路全文字母
	private String mainRoadEntireLetter;
	//次路全文字母
	private String secondRoadEntireLetter;
	/**
	 * 获取所在城市编码
	 * @return the adminCode
	 */
	public int getAdminCode() {
		// Defaults to 0 when never set.
		return adminCode;
	}
	/**
	 * 设置所在城市编码
	 * @param adminCode the adminCode to set
	 */
	public void setAdminCode(int adminCode) {
		this.adminCode = adminCode;
	}
	/**
	 * 获取与中心点之间的距离
	 * @return the distance
	 */
	public int getDistance() {
		// Units are not stated for this distance. It is 0 when unset.
		return distance;
	}
	/**
	 * 设置与中心点之间的距离
	 * @param distance the distance to set
	 */
	public void setDistance(int distance) {
		this.distance = distance;
	}
	/**
	 *从十字点到主路的相对方向
	 * @return the direct
	 */
	public int getDirect() {
		// Per the field note, values run from 0 to 8.
		return direct;
	}
	/**
	 * @param direct the direct to set
	 */
	public void setDirect(int direct) {
		// Stored without a range check, so values outside 0 to 8 are kept as given.
		this.direct = direct;
	}
	/**
	 * 获取两路交点经纬度坐标
	 * @return the geoPoint
	 */
	public GeoPoint getGeoPoint() {
		// Null until setGeoPoint is called.
		return geoPoint;
	}
	/**
	 * 设置两路交点经纬度坐标
	 * @param geoPoint the geoPoint to set
	 */
	public void setGeoPoint(GeoPoint geoPoint) {
		this.geoPoint = geoPoint;
	}
	/**
	 * 获取主路名称
	 * @return the mainRoadName
	 */
	public String getMainRoadName() {
		return mainRoadName;
	}
	/**
	 * 设置主路名称
	 * @param mainRoadName the mainRoadName to set
	 */
	public void setMainRoadName(String mainRoadName) {
		this.mainRoadName = mainRoadName;
	}
	/**
	 * 获取次路名称
	 * @return the secondRoadName
	 */
	public String getSecondRoadName() {
		return secondRoadName;
	}
	/**
	 * 设置次路名称
	 * @param secondRoadName the secondRoadName to set
	 */
	public void setSecondRoadName(String secondRoadName) {
		this.secondRoadName = secondRoadName;
	}
	/**
	 * 获取主路名称字母
	 * @return the mainRoadLetter
	 */
	public String getMainRoadLetter() {
		// The letter fields are independent of the name fields. Setting a name does not fill its
		// letters.
		return mainRoadLetter;
	}
	/**
	 * 设置主路名称字母
	 * @param mainRoadLetter the mainRoadLetter to set
	 */
	public void setMainRoadLetter(String mainRoadLetter) {
		this.mainRoadLetter = mainRoadLetter;
	}
	/**
	 * 获取次路名称字母
	 * @return the secondRoadLetter
	 */
	public String getSecondRoadLetter() {
		return secondRoadLetter;
	}
	/**
	 * 设置次路名称字母
	 * @param secondRoadLetter the secondRoadLetter to set
	 */
	public void setSecondRoadLetter(String secondRoadLetter) {
		this.secondRoadLetter = secondRoadLetter;
	}
	/**
	 * 获取主路全文字母
	 * @return the mainRoadEntireLetter
	 */
	public String getMainRoadEntireLetter() {
		return mainRoadEntireLetter;
	}
	/**
	 * 设置主路全文字母
	 * @param mainRoadEntireLetter the mainRoadEntireLetter to set
	 */
	public void setMainRoadEntireLetter(String mainRoadEntireLetter) {
		this.mainRoadEntireLetter = mainRoadEntireLetter;
	}
	/**
	 * 获取次路全文字母
	 * @return the secondRoadEntireLetter
	 */
	public String getSecondRoadEntireLetter() {
		return secondRoadEntireLetter;
	}
	/**
	 * 设置次路全文字母
	 * @param secondRoadEntireLetter the secondRoadEntireLetter to set
	 */
	public void setSecondRoadEntireLetter(String secondRoadEntireLetter) {
		this.secondRoadEntireLetter = secondRoadEntireLetter;
	}
	
}
