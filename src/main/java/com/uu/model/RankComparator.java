/*
 * Orders RankedPoi by rank, highest first. When ranks tie at 4 or 5, the higher subRank comes
 * first.
 */
package com.uu.model;

import java.util.Comparator;

final class RankComparator implements Comparator
{
	@Override
	public final int compare(Object object1, Object object2)
	{
		RankedPoi poi1 = (RankedPoi)object1;
		RankedPoi poi2 = (RankedPoi)object2;
		int i = poi2.rank - poi1.rank;
		if ((i == 0) && ((poi2.rank == 4) || (poi2.rank == 5) || (poi2.rank == 5)))
			i = poi2.subRank - poi1.subRank;
		return i;
	}
}
