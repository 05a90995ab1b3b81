/*
 * Holds the inputs of a bus line search that BusLineTask copies into a request: a name, a city
 * code, a numeric uriType, a position and paging values.
 */
package com.uu.engine.bus;

import com.solvevel.android.util.GeoPoint;

public final class BusLineQuery {
	private String name;
	private int cityCode;
	private int uriType;
	/**
	 * Position starts at (0,0) rather than null, but setPosition can still store null, which
	 * BusLineTask.prepare rejects.
	 */
	private GeoPoint position = new GeoPoint(0,0);

	private int pageStart;
	private int pageCnt;

	public final GeoPoint getPosition() {
		return this.position;
	}

	public final void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	public final void setPosition(GeoPoint position) {
		this.position = position;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getCityCode() {
		return this.cityCode;
	}

	public final void setUriType(int uriType) {
		this.uriType = uriType;
	}

	public final int getUriType() {
		return this.uriType;
	}

	public final void setPageStart(int pageStart) {
		this.pageStart = pageStart;
	}

	public final String getName() {
		return this.name;
	}

	/**
	 * BusLineTask.commit fills this from the route type's page size.
	 */
	final void setPageCnt(int pageCnt) {
		this.pageCnt = pageCnt;
	}

	public final int getPageStart() {
		return this.pageStart;
	}

	public final int getPageCnt() {
		return this.pageCnt;
	}
}
