package com.solvevel.android.search.beans;

/**
 * 一个Java 类描述为一个数组公交线路结果请求，汽车站地毯式搜索(搜索算法，公交)的目标。
 * 
 *   @exclude   
 */
public class SBusRouteRequestInfo {

	/**
	 * 公交线路规划的详细信息
	 */
	private SBusRouteCalcInfo routeCalcInfo;

	/**
	 * 是否返回目的地的详细地址信息
	 */
	private boolean requestDestName;

	/**
	 * @param routeCalcInfo
	 *            the routeCalcInfo to set
	 */
	public void setRouteCalcInfo(SBusRouteCalcInfo routeCalcInfo) {
		this.routeCalcInfo = routeCalcInfo;
	}

	/**
	 * @return the routeCalcInfo
	 */
	public SBusRouteCalcInfo getRouteCalcInfo() {
		// Null until set. Unlike RouteCalcReqInfo, there is no constructor taking it.
		return routeCalcInfo;
	}

	/**
	 * @param requestDestName
	 *            the requestDestName to set
	 */
	public void setRequestDestName(boolean requestDestName) {
		this.requestDestName = requestDestName;
	}

	/**
	 * @return the requestDestName
	 */
	public boolean isRequestDestName() {
		// Defaults to false.
		return requestDestName;
	}

}
