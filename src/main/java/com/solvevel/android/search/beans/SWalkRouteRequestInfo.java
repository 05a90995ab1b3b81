/*
 * Pairs a walking route calculation input with a flag that asks for the destination name. The flag
 * defaults to false and the calc info to null until set.
 */
package com.solvevel.android.search.beans;

public class SWalkRouteRequestInfo {
	private SWalkRouteCalcInfo routeCalcInfo;
	private boolean requestDestName;

	public SWalkRouteCalcInfo getRouteCalcInfo() {
		return routeCalcInfo;
	}

	public void setRouteCalcInfo(SWalkRouteCalcInfo routeCalcInfo) {
		this.routeCalcInfo = routeCalcInfo;
	}

	public boolean isRequestDestName() {
		return requestDestName;
	}

	public void setRequestDestName(boolean requestDestName) {
		this.requestDestName = requestDestName;
	}

}
