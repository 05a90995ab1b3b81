/*
 * Pairs a tile key with a list of data tasks, which starts as null; two TileTasks are equal when
 * their keys match on level, col and row.
 */
package com.solvevel.android.maps.datamanage;

import java.util.ArrayList;

public class TileTask {
	public TileKey key = new TileKey();

	public ArrayList<com.solvevel.android.maps.datamanage.DataTask> tasks = null;

	@Override
	public boolean equals(Object obj) {
		boolean equal = false;
		if (obj != null) {
			TileTask tt = (TileTask) obj;
			equal = (key.col == tt.key.col && key.row == tt.key.row && key.level == tt.key.level);
		}
		return equal;
	}
}
