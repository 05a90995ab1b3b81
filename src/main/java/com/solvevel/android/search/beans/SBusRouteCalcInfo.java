package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * 单次规划基本信息
 * 
 *  @exclude 
 */
public class SBusRouteCalcInfo {

	/**
	 * 算路起始点
	 */
	private GeoPoint startPoint;
	/**
	 * 算路终止点
	 */
	private GeoPoint destPoint;
	/**
	 * 算路条件
	 */
	private int condition;
	/**
	 * 出发地点名称
	 */
	private String startName;
	/**
	 * 目的地名称
	 */
	private String destName;

	/**
	 * 
	 * @param startPoint
	 * @param destPoint
	 */
	public SBusRouteCalcInfo(GeoPoint startPoint, GeoPoint destPoint) {
		// Only the two points are set here. The names stay null and condition stays 0 until set.
		this.startPoint = startPoint;
		this.destPoint = destPoint;
	}

	/**
	 * 获取出发点坐标
	 * 
	 * @return 出发点坐标
	 */
	public GeoPoint getStartPoint() {
		return startPoint;
	}

	/**
	 * 设置出发点坐标
	 * 
	 * @param startPoint
	 *            出发点坐标
	 */
	public void setStartPoint(GeoPoint startPoint) {
		this.startPoint = startPoint;
	}

	/**
	 * 获取目的地坐标
	 * 
	 * @return 目的地坐标
	 */
	public GeoPoint getDestPoint() {
		return destPoint;
	}

	/**
	 * 设置目的地坐标
	 * 
	 * @param destPoint
	 *            目的地坐标
	 */
	public void setDestPoint(GeoPoint destPoint) {
		this.destPoint = destPoint;
	}

	/**
	 * 获取出发地名称
	 * 
	 * @return 出发地地名称
	 */
	public String getStartName() {
		return startName;
	}

	/**
	 * 设置出发地的地名
	 * 
	 * @param startName
	 *            出发地的地名
	 */
	public void setStartName(String startName) {
		this.startName = startName;
	}

	/**
	 * 获取目的地名称
	 * 
	 * @return 目的地地名
	 */
	public String getDestName() {
		// Returns null when unset. Unlike SBusRouteResult, there is no empty-string fallback.
		return destName;
	}

	/**
	 * 设置目的地地名
	 * 
	 * @param destName
	 *            目的地地名
	 */
	public void setDestName(String destName) {
		this.destName = destName;
	}

	/**
	 * 获取算路条件。该参数支持位或的形式，可以传入多种搜索和规划条件标识， 如：TravelTool|RouteProfect
	 * 
	 * @return 算路条件
	 */
	public int getCondition() {
		// A bit set combined with |. For example, flags 2 and 8 give 10.
		return condition;
	}

	/**
	 * 设置算路条件。该参数支持位或的形式，可以传入多种搜索和规划条件标识， 如：TravelTool|RouteProfect
	 * 
	 * @param condition
	 *            算路条件
	 */
	public void setCondition(int condition) {
		// Replaces the whole value, so callers must OR in any flags they want kept.
		this.condition = condition;
	}
}
