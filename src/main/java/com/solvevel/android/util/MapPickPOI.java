/*
 * Holds a searched point's coordinate, name and numeric type as public mutable fields.
 */
package com.solvevel.android.util;

public class MapPickPOI {
	public GeoPoint point;// 搜索点的坐标
	public String name;// 搜索点的名字
	public short type = 0;// 点类型

	public MapPickPOI(GeoPoint p, String n, short t) {
		this.point = p;
		this.name = n;
		this.type = t;
	}
}
