/*
 * Orders junction connection keys by link index, then block X, then block Y, each compared
 * ascending as signed shorts; returns 0 only when all three match.
 */
package com.solvevel.android.rm.datamanage.tile;

import java.util.Comparator;

/**
 * SortKey比较类
 * 
 */
class SortKeyComparator implements Comparator<Section.SortKey> {
	@Override
	public int compare(Section.SortKey o1, Section.SortKey o2) {
		if (o1.first < o2.first) {
			return -1;
		}
		if (o1.first > o2.first) {
			return 1;
		}
		if (o1.second < o2.second) {
			return -1;
		}
		if (o1.second > o2.second) {
			return 1;
		}
		if (o1.third < o2.third) {
			return -1;
		}
		if (o1.third > o2.third) {
			return 1;
		}
		return 0;
	}
}
