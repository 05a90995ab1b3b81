/*
 * Orders sections by ascending byte position, returning 0 only for equal positions; used for
 * binary search.
 */
package com.solvevel.android.rm.datamanage.tile;

import java.util.Comparator;

/**
 * Section比较类
 * 
 */
class SectionComparator implements Comparator<Section> {
	@Override
	public int compare(Section o1, Section o2) {
		if (o1.position < o2.position) {
			return -1;
		}
		return (o1.position == o2.position) ? 0 : 1;
	}
}
