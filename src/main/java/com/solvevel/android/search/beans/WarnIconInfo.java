package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * icon引导信息.
 * 
 * 
 */
public class WarnIconInfo {
	/** 图标代码类型. */
	private short type;
	/** 引导开始距离. */
	private int guideDist;
	/** 引导结束距离. */
	private int eraseDist;
	/** 引导图标显示点. */
	private GeoPoint point;

	/**
	 * Gets the type.
	 * 
	 * @return short type
	 */
	public short getType() {
		return type;
	}

	/**
	 * Sets the type.
	 * 
	 * @param type
	 *            the new type
	 */
	public void setType(short type) {
		// Any short is accepted; nothing here checks it against a known set of codes.
		this.type = type;
	}

	/**
	 * Gets the guideDist.
	 * 
	 * @return int guideDist
	 */
	public int getGuideDist() {
		// guideDist and eraseDist are stored independently, and nothing here requires either one
		// to exceed the other.
		return guideDist;
	}

	/**
	 * Sets the guideDist.
	 * 
	 * @param guideDist
	 *            the new guideDist
	 */
	public void setGuideDist(int guideDist) {
		this.guideDist = guideDist;
	}

	/**
	 * Gets the eraseDist.
	 * 
	 * @return int eraseDist
	 */
	public int getEraseDist() {
		return eraseDist;
	}

	/**
	 * Sets the eraseDist.
	 * 
	 * @param eraseDist
	 *            the new eraseDist
	 */
	public void setEraseDist(int eraseDist) {
		this.eraseDist = eraseDist;
	}

	/**
	 * Gets the point.
	 * 
	 * @return GeoPoint point
	 */
	public GeoPoint getPoint() {
		// point has no default and is null until set, unlike SWalkRouteDetailInfo.getPos.
		return point;
	}

	/**
	 * Sets the point.
	 * 
	 * @param point
	 *            the new point
	 */
	public void setPoint(GeoPoint point) {
		this.point = point;
	}
}
