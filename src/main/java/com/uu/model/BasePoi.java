/*
 * Common point-of-interest fields, reachable both as public fields and through accessors.
 */
package com.uu.model;

import com.solvevel.android.util.GeoPoint;

public class BasePoi {

	public int type;
	public GeoPoint location;

	public String uid;
	public String tel;
	public String name;
	public long updateTime;

	/**
	 * Text fields start empty rather than null, while location stays null and type and updateTime
	 * stay zero until assigned.
	 */
	public BasePoi() {
		uid = "";
		tel = "";
		name = "";
	}

	/** 设置POI名称 **/
	public void setName(String newName) {
		name = newName;
	}

	/** 获取POI名称 **/
	public String getName() {
		return name;
	}

	/** 设置POI类型 **/
	public void setType(int newType) {
		type = newType;
	}

	/** 获取POI类型 **/
	public int getType() {
		return type;
	}

	/** 设置POI唯一标识ID **/
	public void setUid(String newUid) {
		uid = newUid;
	}

	/** 获取POI唯一标识ID **/
	public String getUid() {
		return uid;
	}

}
