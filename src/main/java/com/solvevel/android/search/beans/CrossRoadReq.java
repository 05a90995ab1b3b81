/*
 * Holds the fields of a crossing query request: two road names, a point, a search kind, an admin
 * code, a query type and paging. The getters for the point and for both names fill in a default
 * whenever the field is null.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * 路口信息查询请求信息
 * 
 */
public class CrossRoadReq {
	private GeoPoint point;
	private int srchKind;
	private int pageStart;
	private int pageCnt;
	private String roadAName;
	private String roadBName;
	private int adminCode;
	private int queryType;

	/**
	 * The first time the point is read while null, this creates a point at (0, 0) and stores it,
	 * so callers never receive null. Later reads return that same stored point until setPoint
	 * replaces it.
	 */
	public GeoPoint getPoint() {
		if (point == null) {
			point = new GeoPoint(0, 0);
		}
		return point;
	}

	public void setPoint(GeoPoint point) {
		this.point = point;
	}

	public int getSrchKind() {
		return srchKind;
	}

	public void setSrchKind(int srchKind) {
		this.srchKind = srchKind;
	}

	public int getPageStart() {
		return pageStart;
	}

	public void setPageStart(int pageStart) {
		this.pageStart = pageStart;
	}

	public int getPageCnt() {
		return pageCnt;
	}

	public void setPageCnt(int pageCnt) {
		this.pageCnt = pageCnt;
	}

	/**
	 * Replaces a null name with a new empty string and stores it, so this getter never returns
	 * null. getRoadBName below follows the same rule.
	 */
	public String getRoadAName() {
		if (roadAName == null) {
			roadAName = new String();
		}
		return roadAName;
	}

	public void setRoadAName(String roadAName) {
		this.roadAName = roadAName;
	}

	public String getRoadBName() {
		if (roadBName == null) {
			roadBName = new String();
		}
		return roadBName;
	}

	public void setRoadBName(String roadBName) {
		this.roadBName = roadBName;
	}

	public int getAdminCode() {
		return adminCode;
	}

	public void setAdminCode(int adminCode) {
		this.adminCode = adminCode;
	}

	public int getQueryType() {
		return queryType;
	}

	public void setQueryType(int queryType) {
		this.queryType = queryType;
	}

}
