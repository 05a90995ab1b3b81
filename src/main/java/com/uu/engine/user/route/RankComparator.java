/*
 * Orders Extent objects with higher rank first: ranks 5 and 2 give 2 - 5 = -3, so rank 5 sorts
 * ahead.
 */
package com.uu.engine.user.route;

import java.util.Comparator;

final class RankComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2)
	{
		Extent ext1 = (Extent) o1, ext2 = (Extent) o2;
		return ext2.getRank() - ext1.getRank();
	}
}
