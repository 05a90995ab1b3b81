package com.solvevel.android.search.beans;

/**
 * 
 * @exclude 公共交通规划接口搜索结果之一。 搜索返回信息包含起始点与目的地、 总共得到的规划方案数目，and 方案的信息。
 *          方案信息，包含：方案长度，耗时，价格， 换成路段的起始坐标点
 * 
 */
public class SBusDetailResult {

	/**
	 * totalCnt is set apart from busRouteDetail, which holds a single route.
	 */
	private int totalCnt;
	private BusRouteInfo busRouteDetail;

	/**
	 * 获取结果总数.
	 * 
	 * @return 结果总数
	 */
	public int getTotalCnt() {
		return totalCnt;
	}

	/**
	 * @param totalCnt
	 *            the totalCnt to set
	 */
	public void setTotalCnt(int totalCnt) {
		this.totalCnt = totalCnt;
	}

	/**
	 * 获取公交路线详情.
	 * 
	 * @return 公交路线详情
	 */
	public BusRouteInfo getBusRouteDetail() {
		// May be null until setBusRouteDetail is called.
		return busRouteDetail;
	}

	/**
	 * @param busRouteDetail
	 *            the busRouteDetail to set
	 */
	public void setBusRouteDetail(BusRouteInfo busRouteDetail) {
		this.busRouteDetail = busRouteDetail;
	}
}
