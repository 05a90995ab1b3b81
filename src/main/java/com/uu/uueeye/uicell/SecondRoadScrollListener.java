/*
 * Loads more crossing roads as the second-road list is scrolled. When scrolling stops on the last
 * row, it shows a wait dialog and requests the next page of cross roads for the first road.
 */
package com.uu.uueeye.uicell;

import android.widget.AbsListView;

import com.uu.engine.query.SearchManager;
import com.uu.engine.search.CrossRoadQueryParams;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class SecondRoadScrollListener implements AbsListView.OnScrollListener {
	final CellSearchIntersectionSecondRoad road;

	SecondRoadScrollListener(CellSearchIntersectionSecondRoad road)
  {
    this.road = road;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  @Override
  public final void onScrollStateChanged(AbsListView listView, int scrollState)
  {
    road.handleListScroll();
    // 0 is SCROLL_STATE_IDLE, so paging is checked only once scrolling stops.
    if (scrollState == 0)
    {
      try
      {
        // at the list end, request the next page while the last one was full
        if ((listView.getLastVisiblePosition() == -1 + listView.getCount()) && (!road.dialogCancelled) && (road.roads.size() < 300) && (road.roads.size() % 15 == 0) && (!road.searching))
        {
          // Paging needs fewer than 300 roads and a count that is a multiple of 15: 30 roads asks
          // for another page, while 37 stops paging.
          road.searching = true;
          UIActivity.showDialog(road, road.getResources().getString(R.string.please_wait), road.getResources().getString(R.string.searching_please_wait), true,true,road.roadDialogCancelListener);
          CrossRoadQueryParams queryParams = new CrossRoadQueryParams();
          queryParams.setAdminCode(road.cityCode);
          queryParams.setRoadAName(road.firstRoadName);
          queryParams.setPoint(road.centerPoint);
          // sortMode holds the last page requested; it is incremented and sent as the page start.
          int pageStart=road.sortMode + 1;
          road.sortMode=  pageStart;
          queryParams.setPageStart(pageStart);
          SearchManager.searchCrossRoad(queryParams);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        road.searching = false;
      }
    }
  }
}
