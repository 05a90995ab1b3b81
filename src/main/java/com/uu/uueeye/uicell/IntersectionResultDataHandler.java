/*
 * Runnable that applies one crossing page reply to the intersection result screen. It ends the
 * search state, appends a non-empty page, records its page number, republishes the full list to
 * ResultListState and refreshes the view; a failure shows the crossing error.
 */
package com.uu.uueeye.uicell;

import com.solvevel.android.search.beans.CrossRoadResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.search.CrossRoadQueryParams;
import com.uu.uueeye.state.ResultListState;

final class IntersectionResultDataHandler implements Runnable
{

  @Override
  public final void run()
  {
    CellSearchIntersectionResult.cancelSearch(result);
    if(response.isSuccess())
    {
      if(crossResult.getCrossRoadInfos() != null && crossResult.getCrossRoadInfos().size() > 0)
      {
        // The old size marks the first new row: 15 rows plus a page gives 15. pageIndex becomes
        // the page just received, so the scroll listener asks for pageIndex + 1 next.
        result.selectedIndex = result.crossRoads.size();
        result.crossRoads.addAll(crossResult.getCrossRoadInfos());
        result.pageIndex = request.getPageStart();
        // The whole grown list is republished, so shared state holds every loaded crossing, not
        // just this page.
        ResultListState.setSecondaryList(result.crossRoads);
        CellSearchIntersectionResult.refreshResults(result);
      }
    } else
    if(response.isFailure())
      CellSearchIntersectionResult.showCrossRoadError();
  }

  IntersectionResultDataHandler(CellSearchIntersectionResult result, SearchStatus response, CrossRoadResult crossResult, CrossRoadQueryParams request)
  {
    this.result = result;
    this.response = response;
    this.crossResult = crossResult;
    this.request = request;
  }

  final CellSearchIntersectionResult result;
  final SearchStatus response;
  final CrossRoadResult crossResult;
  final CrossRoadQueryParams request;
}
