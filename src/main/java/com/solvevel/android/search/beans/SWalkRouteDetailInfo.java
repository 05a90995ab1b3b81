/*
 * Holds one guidance step of a walking route: a position, a direction, a guide code, detail text
 * and an integer take type.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

public class SWalkRouteDetailInfo {
	private GeoPoint pos;
	private int direct;
	private int guideCode;
	private String detailStr;
	private int takeType;

	public GeoPoint getPos() {
		// A null position is replaced by a GeoPoint built from (0, 0) and stored, so later calls
		// return that same object.
		if (pos == null) {
			pos = new GeoPoint(0, 0);
		}
		return pos;
	}
	public void setPos(GeoPoint pos) {
		this.pos = pos;
	}
	public int getDirect() {
		return direct;
	}
	public void setDirect(int direct) {
		this.direct = direct;
	}
	public int getGuideCode() {
		return guideCode;
	}
	public void setGuideCode(int guideCode) {
		this.guideCode = guideCode;
	}
	public String getDetailStr() {
		// The same lazy rule applies to the text: a null becomes a stored empty string.
		if (detailStr == null) {
			detailStr = new String();
		}
		return detailStr;
	}
	public void setDetailStr(String detailStr) {
		this.detailStr = detailStr;
	}
	public int getTakeType() {
		return takeType;
	}
	public void setTakeType(int takeType) {
		this.takeType = takeType;
	}
}
