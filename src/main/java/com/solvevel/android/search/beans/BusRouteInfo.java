/*
 * Bundles one bus route answer: the base route info, a list of SBusStationInfo stations and a list
 * of GeoPoint nodes for the path. It only stores and returns these references and does not relate
 * stations to nodes.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

import java.util.List;

/**
 * 公交返回信息
 * 
 */
public class BusRouteInfo {

	private SBusRouteBaseInfo routeInfo;
	private List<SBusStationInfo> stationList;
	private List<GeoPoint> nodeList;

	public SBusRouteBaseInfo getRouteInfo() {
		return routeInfo;
	}

	public void setRouteInfo(SBusRouteBaseInfo routeInfo) {
		this.routeInfo = routeInfo;
	}

	public List<SBusStationInfo> getStationList() {
		return stationList;
	}

	public void setStationList(List<SBusStationInfo> stationList) {
		this.stationList = stationList;
	}

	public List<GeoPoint> getNodeList() {
		return nodeList;
	}

	public void setNodeList(List<GeoPoint> nodeList) {
		this.nodeList = nodeList;
	}

}
