/*
 * Holds one junction record read from a tile: its code, record counts, starting byte position and
 * the RouteIndex built from it; byOffset orders sections by position.
 */
package com.solvevel.android.rm.datamanage.tile;

import com.solvevel.android.rm.datamanage.RouteIndex;

import java.util.Comparator;

public class Section {
	short code;

	byte pointCount;

	byte pairCount;

	byte indexCount;

	public RouteIndex junction;

	public int position;

	public static Comparator<Section> byOffset = new SectionComparator();

	static class SortKey {
		public short first;
		public short second;
		public short third;

		public static Comparator<SortKey> comparator = new SortKeyComparator();
	}
}
