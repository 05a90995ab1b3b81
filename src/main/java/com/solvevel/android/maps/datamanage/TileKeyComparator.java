/*
 * Orders TileKeys by level, then col, then row, and returns 0 only when all three match, the same
 * fields TileKey.equals compares.
 */
package com.solvevel.android.maps.datamanage;

import java.util.Comparator;

class TileKeyComparator implements Comparator<com.solvevel.android.maps.datamanage.TileKey> {

	@Override
	public int compare(com.solvevel.android.maps.datamanage.TileKey object1,
			com.solvevel.android.maps.datamanage.TileKey object2) {
		TileKey tk1, tk2;
		int i = 1;
		tk1 = object1;
		tk2 = object2;
		if (tk1.level > tk2.level) {
			i = 1;
		} else if (tk1.level < tk2.level) {
			i = -1;
		} else {
			if (tk1.col > tk2.col) {
				i = 1;
			} else if (tk1.col < tk2.col) {
				i = -1;

			} else {
				if (tk1.row > tk2.row) {
					i = 1;
				} else if (tk1.row < tk2.row) {
					i = -1;
				} else {
					i = 0;
				}
			}
		}
		return i;
	}

}
