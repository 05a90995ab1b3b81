/*
 * Starts a bus detail search for a tapped route. It records the row, marks the list as searching,
 * shows a cancellable wait dialog wired to busCancelListener, and sends the query.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import android.widget.AdapterView;

import com.solvevel.android.search.beans.SBusRouteBaseInfo;
import com.uu.engine.query.SearchManager;
import com.uu.engine.bus.LineRef;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class BusRouteListItemClickListener implements AdapterView.OnItemClickListener {
	final CellSearchBusRouteList activity;

	BusRouteListItemClickListener(CellSearchBusRouteList activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Taps are ignored while a search is running, so only one detail request is in flight at a
		// time.
		if (!this.activity.searching) {
			try {
				this.activity.selectedIndex = position;
				this.activity.searching = true;
				UIActivity.showDialog(this.activity, this.activity.getResources().getString(R.string.please_wait), this.activity.getResources().getString(R.string.searching_please_wait), true, true, this.activity.busCancelListener);
				LineRef lineRef = new LineRef();
				// The tapped position indexes routeInfos, and that route's guid is sent as the
				// line id.
				lineRef.setLineId(((SBusRouteBaseInfo)this.activity.routeInfos.get(position)).getGuid());
				SearchManager.searchBusDetail(lineRef);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
