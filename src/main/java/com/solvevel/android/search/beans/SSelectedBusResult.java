package com.solvevel.android.search.beans;

import java.util.List;

/**
 * 指定公交线路搜索结果的基本信息
 * 
 */
public class SSelectedBusResult {
	/**
	 * 路由总数量
	 */
	private int totalCnt;
	/**
	 * 公交路由基本信息列表
	 */
	private List<SBusRouteBaseInfo> busRouteBaseInfos;

	/**
	 * 获取路由总数量
	 * 
	 * @return 路由总数量
	 */
	public int getTotalCnt() {
		// Set apart from the list and may differ from its size.
		return totalCnt;
	}

	/**
	 * 设置路由总数量
	 * 
	 * @param totalCnt
	 */
	public void setTotalCnt(int totalCnt) {
		this.totalCnt = totalCnt;
	}

	/**
	 * 获取路由列表
	 * 
	 * @return 路由列表
	 */
	public List<SBusRouteBaseInfo> getBusRouteBaseInfos() {
		// May be null until set. The list is held by reference.
		return busRouteBaseInfos;
	}

	/**
	 * 设置路由列表
	 * 
	 * @param busRouteBaseInfos
	 */
	public void setBusRouteBaseInfos(List<SBusRouteBaseInfo> busRouteBaseInfos) {
		this.busRouteBaseInfos = busRouteBaseInfos;
	}
}
