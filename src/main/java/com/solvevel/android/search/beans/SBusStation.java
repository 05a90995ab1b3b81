package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * @exclude  公交路线经过的车站节点信息。
 * 
 */
public class SBusStation {

	/**
	 * 此节点的位置。
	 */
	private GeoPoint pos;

	/**
	 * 节点的唯一值
	 */
	private String uniqueID;

	/**
	 * 节点的名字
	 */
	private String name;

	/**
	 * @param pos
	 *            the pos to set
	 */
	public void setPos(GeoPoint pos) {
		this.pos = pos;
	}

	/**
	 * @return the pos
	 */
	public GeoPoint getPos() {
		// May return null. Unlike SBusRouteDetailInfo.getPos, there is no default point.
		return pos;
	}

	/**
	 * @param uniqueID
	 *            the uniqueID to set
	 */
	public void setUniqueID(String uniqueID) {
		this.uniqueID = uniqueID;
	}

	/**
	 * @return the uniqueID
	 */
	public String getUniqueID() {
		// May return null. Only name gets an empty-string fallback in this class.
		return uniqueID;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		// A null name becomes a stored empty string.
		if (name == null) {
			name = new String();
		}
		return name;
	}

}
