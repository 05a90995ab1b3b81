package com.uu.model;

import java.util.Comparator;

final class RankComparator implements Comparator
{
	@Override
	public final int compare(Object paramObject1, Object paramObject2)
	{
		RankedPoi localRankedPoi1 = (RankedPoi)paramObject1;
		RankedPoi localRankedPoi2 = (RankedPoi)paramObject2;
		// Higher rank sorts first. When both ranks are 4 or 5, ties fall back to higher subRank
		// first.
		int i = localRankedPoi2.rank - localRankedPoi1.rank;
		if ((i == 0) && ((localRankedPoi2.rank == 4) || (localRankedPoi2.rank == 5) || (localRankedPoi2.rank == 5)))
			i = localRankedPoi2.subRank - localRankedPoi1.subRank;
		return i;
	}
}
