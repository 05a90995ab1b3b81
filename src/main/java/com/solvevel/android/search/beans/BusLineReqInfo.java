/*
 * Collects the parameters for a bus line search: a keyword name, a position and city code, a page
 * start and count, and a uriType taken from the three constants declared here.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * 公交获取路线请求参数
 * 
 */
public class BusLineReqInfo {

	/**
	 * Starts as a point at (0, 0) rather than null, so getPosition returns a point even if
	 * setPosition is never called. Passing null to the setter removes this default.
	 */
	private GeoPoint position = new GeoPoint(0, 0);

	private int cityCode;

	private String name;

	private int pageStart;

	private int pageCnt;

	private int uriType;

	/**
	 * These are the possible values for uriType. The field itself defaults to 0, which matches
	 * none of them until setUriType is called.
	 */
	public static final int URI_TYPE_ASSOCIATION = 1;
	public static final int URI_TYPE_VAGUE = 2;
	public static final int URI_TYPE_EXACT = 3;

	
	/*
	 * 定位坐标，当关键字中包含路名不全或有错别字时，可根据定位坐标关联优化
	 */
	public GeoPoint getPosition() {
		return position;
	}

	public void setPosition(GeoPoint position) {
		this.position = position;
	}

	/*
	 * 定位城市编码，当关键字中包含路名不全或有错别字时，可根据定位城市优化
	 */
	public int getCityCode() {
		return cityCode;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String keyword) {
		this.name = keyword;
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

	public int getUriType() {
		return uriType;
	}

	public void setUriType(int uriType) {
		this.uriType = uriType;
	}

}
