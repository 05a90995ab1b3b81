/*
 * Orders blocks by blockX, then by blockY, returning 0 only when both coordinates match.
 */
package com.solvevel.android.rm.datamanage;

import java.util.Comparator;

class BlockComparator implements Comparator<MapBlock>{
	@Override
	 public int compare(MapBlock lhs, MapBlock rhs) { 
		if ((lhs.blockX > rhs.blockX) ||
				(lhs.blockX == rhs.blockX && lhs.blockY > rhs.blockY)) {
			return 1;
		}else if(lhs.blockX < rhs.blockX || lhs.blockY < rhs.blockY){
			return -1;
		}
		return 0; 
	 }
}
