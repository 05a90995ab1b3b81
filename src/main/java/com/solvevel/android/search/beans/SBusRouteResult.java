package com.solvevel.android.search.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共交通规划结果。 包括公交规划路线与，多种规划方案的路线
 * 
 */
public class SBusRouteResult {
	/**
	 * 终点的地址信息。 包含：终点的POI的名称，以及终点的具体地址。
	 */
	private String destPosAddr;
	/**
	 * POI的名称。
	 */
	private String destPosName;

	/**
	 * 一个好的规划产生的一条公交线路。
	 */
	private List<SBusRoute> routes;

	/**
	 * 返回终点的地址信息。
	 * 
	 * @return 详细地址信息或名称或路名及门牌号
	 */
	public String getDestPosAddr() {
		// A null value becomes a stored empty string, so this getter never returns null.
		if (destPosAddr == null) {
			destPosAddr = new String();
		}
		return destPosAddr;
	}

	/**
	 * 设置去到目的点的地址
	 * 
	 * @param destPosAddr
	 *            目的点的地址
	 */
	public void setDestPosAddr(String destPosAddr) {
		this.destPosAddr = destPosAddr;
	}

	/**
	 * 获取目的点POI的名称
	 * 
	 * @return 目的点POI的名称
	 */
	public String getDestPosName() {
		// Same empty-string fallback as getDestPosAddr.
		if (destPosName == null) {
			destPosName = new String();
		}
		return destPosName;
	}

	/**
	 * 设置目的点POI的名称
	 * 
	 * @param destPosName
	 *            目的点POI的名称
	 */
	public void setDestPosName(String destPosName) {
		this.destPosName = destPosName;
	}

	/**
	 * @return the routes
	 */
	public List<SBusRoute> getRoutes() {
		// Creates and keeps an empty list when unset, so additions to it persist.
		if (routes == null) {
			routes = new ArrayList<SBusRoute>();
		}
		return routes;
	}

	/**
	 * @param routes
	 *            the routes to set
	 */
	public void setRoutes(List<SBusRoute> routes) {
		this.routes = routes;
	}

}
