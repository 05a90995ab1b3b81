/*
 * Loads the next page of crossings when the intersection result list settles on its last row. It
 * shows a cancellable wait dialog and sends a CrossRoadQueryParams with both road names, the city
 * and the location; IntersectionResultDataHandler appends the page and advances pageIndex.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;
import android.widget.AbsListView;

import com.uu.engine.query.SearchManager;
import com.uu.engine.search.CrossRoadQueryParams;
import com.uu.uueeye.uicell.base.UIActivity;

final class IntersectionResultScrollListener implements
AbsListView.OnScrollListener {

	IntersectionResultScrollListener(CellSearchIntersectionResult result) {
		this.result = result;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView listView, int scrollState) {
		try {
			// 0 is the idle scroll state, so nothing is requested while the list is still moving.
			if (scrollState == 0 && listView.getLastVisiblePosition() == listView.getCount() - 1) {
				// Pages hold 15 rows and paging stops at 300: with 45 rows a request goes out,
				// with 52 rows the last page was short and none does, and at 300 none does.
				if (result.crossRoads.size() < 300 && result.crossRoads.size() % 15 == 0
						&& !result.searching) {

					// Set before the dialog and search, so scroll events during the request are
					// ignored until the flag is reset, as IntersectionResultCancelListener does on
					// cancel.
					result.searching = true;
					UIActivity.showDialog(
							result,
							result.getResources().getString(R.string.more_data_index),
							result.getResources().getString(R.string.search_please_wait), true,
							true, result.cancelListener);
					CrossRoadQueryParams params = new CrossRoadQueryParams();
					params.setAdminCode(result.cityCode);
					params.setRoadAName(result.firstRoadName);
					params.setRoadBName(result.sectionRoadName);
					params.setPoint(result.location);
					// It asks for the page after the last one shown; the page number rises only
					// when that page comes.
					params.setPageStart(result.pageIndex + 1);
					SearchManager.searchCrossRoad(params);

				}
			}
		} catch (Exception ex) {
			// On any exception the flag is reset so a later scroll can try again.
			ex.printStackTrace();
			result.searching = false;
		}
	}

	final CellSearchIntersectionResult result;
}
