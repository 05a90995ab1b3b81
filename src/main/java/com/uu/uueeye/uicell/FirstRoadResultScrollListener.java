/*
 * Loads the next page of area-road results when the first-road result list comes to rest on its
 * last row. It shows a cancellable wait dialog, builds a type 2 RoadQueryParams for the same city
 * and road name, and starts the search; FirstRoadAreaResultHandler later appends the page and
 * advances pageIndex.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;

import android.widget.AbsListView;

import com.uu.engine.query.SearchManager;
import com.uu.engine.search.RoadQueryParams;
import com.uu.uueeye.uicell.base.UIActivity;

final class FirstRoadResultScrollListener implements
AbsListView.OnScrollListener {

	FirstRoadResultScrollListener(CellSearchIntersectionFirstRoadResult result) {
		this.result = result;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView listView, int scrollState) {
		try {
			// 0 is the idle scroll state, so a request goes out only after scrolling stops with
			// the last row visible.
			if (scrollState == 0 && listView.getLastVisiblePosition() == listView.getCount() - 1) {

				// Full pages hold 15 rows and paging stops at 300: 30 rows asks for more, 37 rows
				// is taken as a short last page and asks nothing, and 300 stops paging. The
				// searching flag blocks a second request.
				if (result.roadInfos.size() < 300 && result.roadInfos.size() % 15 == 0
						&& !result.searching) {
					result.searching = true;

					// Cancelling this dialog runs cancelListener, which cancels the search and
					// clears searching.
					UIActivity.showDialog(
							result,
							result.getResources().getString(R.string.more_data_index),
							result.getResources().getString(R.string.search_please_wait), true,
							true, result.cancelListener);
					RoadQueryParams params = new RoadQueryParams(2);
					params.setAdminCode(result.cityCode);
					params.setName(result.roadName);
					// It asks for the page after the last one shown; the page number rises only
					// when that page comes.
					params.setPageStart(result.pageIndex + 1);

					SearchManager.searchAreaRoad(params);
				}
			}
		} catch (Exception ex) {
			// Any failure while building or sending the request resets the flag so a later scroll
			// can retry.
			ex.printStackTrace();
			result.searching = false;
		}
	}

	final CellSearchIntersectionFirstRoadResult result;
}
