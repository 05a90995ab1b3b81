/*
 * Orders PointData2 ascending by priority, then subOrder, then tile column, then tile row,
 * returning 0 only when all four are equal.
 */
package com.solvevel.android.maps.datamanage.data;

import java.util.Comparator;

/**
 * 标注的顺序比较
 * 
 */
class PointDataComparator implements Comparator<PointData2> {
	@Override
	public int compare(PointData2 pd1, PointData2 pd2) {
		int ret;
		
		// The loop runs once: each break leaves it as soon as one key differs, and the final break
		// covers full equality.
		for(;;) {
			ret = 0;
			
			if(pd1.priority > pd2.priority) {
				ret = 1;
				break;
			}
			if(pd1.priority < pd2.priority) {
				ret = -1;
				break;
			}
			
			if(pd1.subOrder > pd2.subOrder) {
				ret = 1;
				break;
			}
			if(pd1.subOrder < pd2.subOrder) {
				ret = -1;
				break;
			}
			
			if(pd1.tileKey.col > pd2.tileKey.col) {
				ret = 1;
				break;
			}
			if(pd1.tileKey.col < pd2.tileKey.col) {
				ret = -1;
				break;
			}
			
			if(pd1.tileKey.row > pd2.tileKey.row) {
				ret = 1;
				break;
			}
			if(pd1.tileKey.row < pd2.tileKey.row) {
				ret = -1;
				break;
			}
			
			break;
		}
		
		return ret;
	}
}
