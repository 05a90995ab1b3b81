/*
 * Delivers a road-detail result to CellSearchNationRoadResult on the UI thread, doing for the
 * result screen what NationRoadDetailRunnable does for the search screen. Loading stops first in
 * every case. On success the detail is cached in RoadResultCache, and the pass-place screen opens
 * only when the detail carries road infos. On failure only an event is logged.
 */
package com.uu.uueeye.uicell;

import com.solvevel.android.search.beans.NationwideRoadDetailResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.search.NationwideRoadDetailParams;
import com.uu.uueeye.state.RoadResultCache;

/**
 * @ClassName: NationRoadResultDetailRunnable
 * @Description: 国道交通结果详情触发器
 */
final class NationRoadResultDetailRunnable implements Runnable
{
	final CellSearchNationRoadResult result;
	final SearchStatus state;
	final NationwideRoadDetailResult detailResult;
	final NationwideRoadDetailParams request;
	
	NationRoadResultDetailRunnable(CellSearchNationRoadResult result, SearchStatus state
					, NationwideRoadDetailResult detailResult, NationwideRoadDetailParams request)
	{
		this.result = result;
		this.state = state;
		this.detailResult = detailResult;
		this.request = request;
	}
	
	@Override
	public final void run()
	{
		CellSearchNationRoadResult.stopLoading(this.result);
		if(this.state.isSuccess() == true)
		{
			// Cached even when getRoadInfos is null, in which case no screen opens.
			RoadResultCache.setDetailResult(this.detailResult);
			if(this.detailResult.getRoadInfos() != null)
			{
				CellSearchNationRoadResult.openPassPlace(this.result);
			}
		}
		else if(this.state.isFailure() == true)
		{
			CellSearchNationRoadResult.logResultEvent();
		}
	}
}
