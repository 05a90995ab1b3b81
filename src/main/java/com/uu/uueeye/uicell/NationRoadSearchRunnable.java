/*
 * Routes a road-list search result to CellSearchNationRoad by the request's type. Type 1 goes
 * straight to showRoadResult. Type 2 ends the searching state; on success it caches the result as
 * page 1 under its keyword and opens the result screen when there is a list, and on failure it
 * logs an event. Other types are ignored.
 */
package com.uu.uueeye.uicell;

import com.solvevel.android.search.beans.NationwideRoadResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.search.NationwideRoadParams;
import com.uu.uueeye.state.RoadResultCache;

/**
 * @ClassName: NationRoadSearchRunnable
 * @Description: NationRoad搜索结果触发器
 */
final class NationRoadSearchRunnable implements Runnable
{
	final CellSearchNationRoad road;
	final NationwideRoadParams request;
	final SearchStatus state;
	final NationwideRoadResult result;
	
	NationRoadSearchRunnable(CellSearchNationRoad road, NationwideRoadParams request
					, SearchStatus state, NationwideRoadResult result)
	{
		this.road = road;
		this.request = request;
		this.state = state;
		this.result = result;
	}

	@Override
	public final void run()
	{
		switch(this.request.getType())
		{
		case 1:
			// No status check on this path, so showRoadResult also receives failed results.
			CellSearchNationRoad.showRoadResult(road, result);
			break;
		case 2:
			CellSearchNationRoad.stopSearching(road);
			if(this.state.isSuccess() == true)
			{
				// Cached even when the list is null, in which case the result screen does not
				// open.
				RoadResultCache.putResult(1, this.request.getKeyword(), this.result);
				if(result.getSimpleInfos() != null)
				{
					CellSearchNationRoad.openRoadResult(this.road);
				}
			}
			else if(this.state.isFailure() == true)
			{
				CellSearchNationRoad.logSearchEvent();
			}
			break;
		default:
			break;
		}
	}
}
