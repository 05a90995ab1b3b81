/*
 * Holds a query for data around one coordinate: the centre point, a keyword, and two integer type
 * codes. Nothing is validated or defaulted, so unset ints read as 0 and the point and keyword read
 * as null.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * 提供点周围POI 查询信息实体，用户根据坐标点精确查询点周围的某一类数据
 * 
 */
public class PickUpReqInfo {

	/**
	 * 希望获取的数据的大类型 0：POI 1：兴趣面
	 */
	private int poiID;
	/**
	 * 希望获取的数据的小类型
	 */
	private int minType;
	/**
	 * 中心点
	 */
	private GeoPoint point;
	/**
	 * 请求关键字
	 */
	private String keyWord;

	public GeoPoint getPoint() {
		return point;
	}

	public void setPoint(GeoPoint point) {
		this.point = point;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public int getMinType() {
		return minType;
	}

	public void setMinType(int minType) {
		this.minType = minType;
	}

	/**
	 * Per the field comment, 0 selects POI data and 1 selects area-of-interest data; the setter
	 * does not restrict the value.
	 */
	public int getPoiID() {
		return poiID;
	}

	public void setPoiID(int poiID) {
		this.poiID = poiID;
	}
}
