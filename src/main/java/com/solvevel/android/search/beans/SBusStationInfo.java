package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * @exclude  节点信息
 * 
 */
public class SBusStationInfo {
	/**
	 * 节点类型
	 */
	private int type;
	/**
	 * 车站线路
	 */
	private String lines;
	/**
	 * 站点位置
	 */
	private GeoPoint pos = new GeoPoint(0, 0);
	/**
	 * 这辆公交车的唯一标识符
	 */
	private int guidID;
	/**
	 * 站点名称
	 */
	private String name;

	/**
	 * 获取节点类型
	 * 
	 * @return 节点类型
	 */
	public int getType() {
		return type;
	}

	/**
	 * 设置节点类型
	 * 
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 获取站点位置
	 * 
	 * @return 站点位置
	 */
	public GeoPoint getPos() {
		// Starts as GeoPoint(0, 0), but setPos(null) stores null, after which this returns null.
		return pos;
	}

	/**
	 * 设置站点坐标位置
	 * 
	 * @param pos
	 */
	public void setPos(GeoPoint pos) {
		this.pos = pos;
	}

	/**
	 * 获取站点名称
	 * 
	 * @return 站点名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置站点名称
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 设置车站线路
	 * 
	 * @param lines
	 */
	public void setLines(String lines) {
		this.lines = lines;
	}

	/**
	 * 获取车站线路
	 * 
	 * @return 车站线路
	 */
	public String getLines() {
		// All lines are held in a single string, and nothing here splits it.
		return lines;
	}

	/**
	 * 获取此次公交车的唯一标识符
	 * 
	 * @return 唯一标识符
	 */
	public int getGuidID() {
		// Held as an int, and 0 when never set.
		return guidID;
	}

	/**
	 * 设置此站点车辆的唯一分辨id
	 * 
	 * @param guidID
	 */
	public void setGuidID(int guidID) {
		this.guidID = guidID;
	}

}
