/*
 * Bundles the inputs for a walking route calculation: start and destination points, optional names
 * and an integer condition. The constructor sets only the two points, so the names stay null and
 * condition stays 0 until their setters run. Unlike the other route beans, these getters return
 * null for unset fields.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

public class SWalkRouteCalcInfo {
	private GeoPoint startPoint;
	private GeoPoint destPoint;
	private String startName;
	private String destName;
	private int condition;
	
	public SWalkRouteCalcInfo(GeoPoint startPoint, GeoPoint destPoint) {
		this.startPoint = startPoint;
		this.destPoint = destPoint;
	}

	public GeoPoint getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(GeoPoint startPoint) {
		this.startPoint = startPoint;
	}

	public GeoPoint getDestPoint() {
		return destPoint;
	}

	public void setDestPoint(GeoPoint destPoint) {
		this.destPoint = destPoint;
	}

	public String getStartName() {
		return startName;
	}

	public void setStartName(String startName) {
		this.startName = startName;
	}

	public String getDestName() {
		return destName;
	}

	public void setDestName(String destName) {
		this.destName = destName;
	}

	public int getCondition() {
		return condition;
	}

	public void setCondition(int condition) {
		this.condition = condition;
	}
}
