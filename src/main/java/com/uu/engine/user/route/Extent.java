/*
 * Holds a point with latitude and longitude, a rank, a count and an optional RouteInfo, and offers
 * three shared comparators for sorting lists of Extent: longitude ascending, longitude descending
 * and rank descending. RouteInfo.computeExtent builds instances from its own list of Extent
 * entries.
 */
package com.uu.engine.user.route;

import java.io.Serializable;
import java.util.Comparator;

/**表示路线的范围信息.<br>
 * 
 * <p>Extent类含有经纬度、等级、数量信息及相关的RouteInfo对象。</p>*/
public final class Extent implements Serializable, Cloneable {
	/**比较经度大小的比较器（递增）*/
	public static Comparator byLongitudeAsc = new LongitudeAscComparator();
	/**比较经度大小的比较器（递减）*/
	public static Comparator byLongitudeDesc = new LongitudeDescComparator(); 
	/**比较路线等级的比较器（递减）*/
	public static Comparator byRank = new RankComparator();
	
	/**获得Extent实例*/
	public static Extent getInstance() { return instance; }
		
	/**获得纬度*/
	public final double getLatitude() { return latitude; }
	/**设置纬度*/
	public final void setLatitude(double latitude) { this.latitude = latitude; }
	/**设置数量*/
	public final void setCount(int count) { this.count = count; }
	/**获得经度*/
	public final double getLongitude() { return longitude; }
	/**设置经度*/
	public final void setLongitude(double longitude) { this.longitude = longitude; }
	/**获得已填入的routeinfo对象*/
	public final RouteInfo getRouteInfo() { return routeInfo; }
	/**获得浅拷贝对象，失败时返回null*/
	@Override
	public final Object clone()
	{
		Object obj = null;
		// Object.clone copies the fields one by one, so the copy shares the same RouteInfo object.
		try { obj = super.clone(); } 
		catch(CloneNotSupportedException e) { e.printStackTrace(); }
		return obj;
	}
	/**返回等级信息*/
	public final int getRank() { return rank; }
	
	private static Extent instance;
	
	private double latitude, longitude;
	
	private RouteInfo routeInfo;
	
	/**
	 * RankComparator orders Extents by rank, and RouteInfo.computeExtent fills count with the size
	 * of its list.
	 */
	private int rank, count;
	
}
