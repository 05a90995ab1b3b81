/*
 * Groups a whole driving route plan: the summary in DrivingRouteAllRouteInfo and an ordered
 * ArrayList of GuidePointInfo entries, each carrying the guidance for one point.
 */
package com.solvevel.android.search.beans;

import java.util.ArrayList;

/**
 * 路径规划信息，包括总信息和路径点信息
 * 
 */
public class DrivingRoutePlan {

	private DrivingRouteAllRouteInfo allRouteInfo;
	private ArrayList<GuidePointInfo> guidePoints;

	/***
	 * 获取总信息
	 * 
	 * @return
	 */
	public DrivingRouteAllRouteInfo getAllRouteInfo() {
		return allRouteInfo;
	}

	public void setAllRouteInfo(DrivingRouteAllRouteInfo allRouteInfo) {
		this.allRouteInfo = allRouteInfo;
	}

	/***
	 * 获取路线点诱导信息
	 * 
	 * @return
	 */
	public ArrayList<GuidePointInfo> getGuidePoints() {
		return guidePoints;
	}

	public void setGuidePoints(ArrayList<GuidePointInfo> guidePoints) {
		this.guidePoints = guidePoints;
	}
}
