/*
 * Holds the data for one walking link: length, cost time, guide direction, guide code and road
 * name. Each field has a plain getter and setter, and no value is checked or converted.
 */
package com.solvevel.android.search.beans;

public class SWalkLinkInfo {
	private int len;
	private int costTime;
	private int guideDirect;
	private int guideCode;
	private String roadName;
	
	public int getLen() {
		return len;
	}
	public void setLen(int len) {
		this.len = len;
	}
	public int getCostTime() {
		return costTime;
	}
	public void setCostTime(int costTime) {
		this.costTime = costTime;
	}
	public int getGuideDirect() {
		return guideDirect;
	}
	public void setGuideDirect(int guideDirect) {
		this.guideDirect = guideDirect;
	}
	public int getGuideCode() {
		return guideCode;
	}
	public void setGuideCode(int guideCode) {
		this.guideCode = guideCode;
	}
	public String getRoadName() {
		// A null road name is replaced by a new empty string, which is stored, so this getter
		// never returns null.
		if (roadName == null) {
			roadName = new String();
		}
		return roadName;
	}
	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}
}
