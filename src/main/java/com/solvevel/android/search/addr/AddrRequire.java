/*
 * Carries the position and dist flag that AddrQuery reads. The position must be set before a query
 * runs, because buildUrl dereferences it without a null check.
 */
package com.solvevel.android.search.addr;

import com.solvevel.android.util.GeoPoint;

/**
 * 逆地理编码请求信息
 *
 */
public class AddrRequire
{
	private GeoPoint position;
	private boolean requireDist;
	
	public GeoPoint getPosition()
	{
		return position;
	}
	public void setPosition(GeoPoint position)
	{
		this.position = position;
	}
	public boolean isRequireDist()
	{
		return requireDist;
	}
	/**
	 * 是否在请求中附带 what=type:1 参数
	 * @param requireDist
	 */
	public void setRequireDist(boolean requireDist)
	{
		this.requireDist = requireDist;
	}	
}
