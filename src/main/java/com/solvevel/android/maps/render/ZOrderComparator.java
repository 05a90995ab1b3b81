/*
 * Orders draw items by ascending zOrder; subtracting two shorts cannot overflow an int.
 */
package com.solvevel.android.maps.render;

import java.util.Comparator;

class ZOrderComparator implements Comparator<DrawItem>{

	@Override
	public int compare(DrawItem lhs, DrawItem rhs) {
		return lhs.zOrder - rhs.zOrder;
	}
}
