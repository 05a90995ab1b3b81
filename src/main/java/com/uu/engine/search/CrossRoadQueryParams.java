/*
 * Holds the inputs of a crossroad search, which CrossRoadSearchTask copies field by field into a
 * CrossRoadReq. The getters for the road names and the point replace null with an empty string or
 * GeoPoint(0,0) and keep that value. Callers can therefore trim or copy the result without
 * checking for null.
 */
package com.uu.engine.search;

public final class CrossRoadQueryParams {

	private int adminCode;
	
	private String roadAName;
	
	private String roadBName;
	
	private int pageStart;
	
	private int pageCnt;
	
	private com.solvevel.android.util.GeoPoint point;
	
	private int queryType;
	
	public final int getAdminCode() {
		return adminCode;
	}
	
	public final void setPoint(com.solvevel.android.util.GeoPoint p) {
		point = p;
	}
	
	public final void setRoadAName(String name) {
		roadAName = name;
	}
	
	public final void setAdminCode(int code) {
		adminCode = code;
	}
	
	public final String getRoadAName() {
		if (null == roadAName) {
			roadAName = new String();
		}
		return roadAName;
	}
	
	public final void setRoadBName(String name) {
		roadBName = name;
	}
	
	public final void setPageStart(int start) {
		pageStart = start;
	}
	
	public final String getRoadBName() {
		if (null == roadBName) {
			roadBName = new String();
		}
		return roadBName;
	}
	
	public final com.solvevel.android.util.GeoPoint getPoint() {
		if (null == point) {
			point = new com.solvevel.android.util.GeoPoint(0, 0);
		}
		return point;
	}
	
	public final int getPageStart() {
		return pageStart;
	}
	
	public final int getPageCnt() {
		return pageCnt;
	}
	
	final void resetPageCnt() {
		// Sets the page count to 15; with no other setter, the count stays 0 until this runs.
		pageCnt = 15;
	}
	
	public final int getQueryType() {
		return queryType;
	}
	
	public final void setDefaultQueryType() {
		// Without this call the query type stays at the int default of 0.
		queryType = 1;
	}
}
