/*
 * Delivers a road-detail result to CellSearchNationRoad on the UI thread. The searching state
 * always ends first. On success the detail is cached in RoadResultCache, and the pass-place screen
 * opens only when the detail has road infos. On failure only an event is logged. A status that is
 * neither success nor failure just ends the search.
 */
package com.uu.uueeye.uicell;

import com.solvevel.android.search.beans.NationwideRoadDetailResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.search.NationwideRoadDetailParams;
import com.uu.uueeye.state.RoadResultCache;

/**
 * @ClassName: NationRoadDetailRunnable
 * @Description: NationRoad详情获取结果触发器
 */
final class NationRoadDetailRunnable implements Runnable
{
	final CellSearchNationRoad road;
	final SearchStatus state;
	final NationwideRoadDetailResult detailResult;
	final NationwideRoadDetailParams request;
	
	NationRoadDetailRunnable(CellSearchNationRoad road, SearchStatus state
					, NationwideRoadDetailResult result, NationwideRoadDetailParams request)
	{
		this.road = road;
		this.state = state;
		this.detailResult = result;
		this.request = request;
	}
	
	@Override
	public final void run()
	{
		CellSearchNationRoad.stopSearching(this.road);
		if(this.state.isSuccess() == true)
		{
			// Cached even when getRoadInfos is null, in which case no screen opens.
			RoadResultCache.setDetailResult(this.detailResult);
			if(this.detailResult.getRoadInfos() != null)
			{
				CellSearchNationRoad.openPassPlace(this.road);
			}
		}
		else if(this.state.isFailure() == true)
		{
			CellSearchNationRoad.logDetailEvent();
		}
	}
}
