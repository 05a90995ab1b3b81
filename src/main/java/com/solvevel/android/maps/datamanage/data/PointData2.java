/*
 * Abstract base holding a draw priority, a sub-order and the owning tile key, ordered by
 * DEFAULT_ORDER. update and getBottomLat do nothing here, and PolygonData overrides update.
 */
package com.solvevel.android.maps.datamanage.data;

import com.solvevel.android.maps.datamanage.TileKey;

import java.util.Comparator;
import java.util.List;

public abstract class PointData2 {
	/**
	 * 默认的显示优先级
	 */
	public short priority;
	
	/**
	 * 数据顺序
	 */
	public short subOrder;
	
	/**
	 * 标注所属的瓦片的标识
	 */
	public TileKey tileKey = new TileKey();
	
	public static Comparator<PointData2> DEFAULT_ORDER =
			new PointDataComparator();
	
	public PointData2(TileKey tileKey) {
		this.subOrder = 0;
		this.tileKey = tileKey;
	}
	
	public void update(short subOrder, List<DataElement> elements) {
		
	}
	
	public void getBottomLat() {
		
	}
}
