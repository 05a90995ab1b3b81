package com.solvevel.android.search.beans;

import java.util.List;

/**
 * totalCnt is set apart from busStationList and may differ from its size.
 */
public class SBusStationResult {

	/**
	 * 表示获得的公交站点的数量。
	 */
	private int totalCnt;

	/**
	 * 公交车站点信息列表。
	 */
	private List<SBusStationInfo> busStationList;

	/**
	 * 获取站点总数
	 * 
	 * @return 站点总数
	 */
	public int getTotalCnt() {
		return totalCnt;
	}

	/**
	 * 设置站点总数
	 * 
	 * @param totalCnt
	 */
	public void setTotalCnt(int totalCnt) {
		this.totalCnt = totalCnt;
	}

	/**
	 * 获取站点结果信息列表
	 * 
	 * @return 站点结果信息列表
	 */
	public List<SBusStationInfo> getBusStationList() {
		// May be null until set. There is no lazy empty list here.
		return busStationList;
	}

	/**
	 * 设置站点结果信息列表
	 * 
	 * @param busStationList
	 */
	public void setBusStationList(List<SBusStationInfo> busStationList) {
		this.busStationList = busStationList;
	}

}
