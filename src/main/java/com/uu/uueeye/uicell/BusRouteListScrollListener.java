package com.uu.uueeye.uicell;

import android.widget.AbsListView;

import com.uu.engine.query.SearchManager;
import com.uu.engine.bus.BusLineQuery;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class BusRouteListScrollListener implements AbsListView.OnScrollListener {
	final CellSearchBusRouteList activity;

	BusRouteListScrollListener(CellSearchBusRouteList activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		try {
			// Scrolling stopped at the last item: request the next page
			if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1 && !this.activity.fullyLoaded && !this.activity.searching) {
				// Setting searching first stops repeated idle events from sending duplicate page
				// requests.
				CellSearchBusRouteList list = this.activity;
				list.searching = true;
				UIActivity.showDialog(this.activity, this.activity.getResources().getString(R.string.please_wait), this.activity.getResources().getString(R.string.searching_please_wait), true, true, this.activity.loadCancelListener);
				BusLineQuery query = new BusLineQuery();
				// The query reuses the list's city, name, location and search type.
				query.setCityCode(this.activity.cityCode);
				query.setName(this.activity.searchName);
				// It asks for the page after the last one shown; 1 asks for 2. The page number
				// rises only when that page comes.
				query.setPageStart(this.activity.pageNumber + 1);
				query.setPosition(this.activity.location);
				query.setUriType(this.activity.searchType);
				SearchManager.searchBusLine(query);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
