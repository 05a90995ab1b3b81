/*
 * Applies a loaded page of road results on the UI thread and keeps the paging bounds. Loading
 * always stops first, and updateLoadState always runs last. A successful page with a list becomes
 * currentPage, is cached by page number and keyword, and is shown. A page shorter than pageSize, a
 * missing list, or a failure each set totalPages to the current page.
 */
package com.uu.uueeye.uicell;

import com.solvevel.android.search.beans.NationwideRoadResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.search.NationwideRoadParams;
import com.uu.uueeye.state.RoadResultCache;

/**
 * @ClassName: NationRoadResultLoadRunnable
 * @Description: 国道交通结果获取触发器
 */
final class NationRoadResultLoadRunnable implements Runnable
{
	final CellSearchNationRoadResult result;
	final SearchStatus state;
	final NationwideRoadResult searchResult;
	final NationwideRoadParams request;
	
	NationRoadResultLoadRunnable(CellSearchNationRoadResult result, SearchStatus state
					, NationwideRoadResult searchResult, NationwideRoadParams request)
	{
		this.result = result;
		this.state = state;
		this.searchResult = searchResult;
		this.request = request;
	}

	@Override
	public final void run()
	{
		CellSearchNationRoadResult.stopLoading(this.result);
		if(this.state.isSuccess() == true)
		{
			if(this.searchResult.getSimpleInfos() != null)
			{
				this.result.currentPage = this.request.getPageStart();
				RoadResultCache.putResult(this.result.currentPage, this.request.getKeyword(), this.searchResult);
				// With pageSize 10, page 3 holding 7 items sets totalPages to 3, so paging ends
				// there; a full page of 10 leaves totalPages unchanged.
				if(this.searchResult.getSimpleInfos().size() < this.result.pageSize)
				{
					this.result.totalPages = this.result.currentPage;
				}
				CellSearchNationRoadResult.showLoadedPage(this.result, this.searchResult);
			}
			else
			{
				// currentPage is still the previous page here, because it is only updated when a
				// list arrives.
				this.result.totalPages = this.result.currentPage;
			}
		}
		else if(this.state.isFailure() == true)
		{
			this.result.totalPages = this.result.currentPage;
		}
		CellSearchNationRoadResult.updateLoadState(this.result);
	}
}
