/*
 * Starts a bus detail search for a route tapped on the route screen, saving the current search
 * name to history first.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import android.widget.AdapterView;

import com.solvevel.android.search.beans.SBusRouteBaseInfo;
import com.uu.engine.query.SearchManager;
import com.uu.engine.bus.LineRef;
import com.uu.app.service.SearchHistoryManager;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class BusRouteSelectListener implements AdapterView.OnItemClickListener {
	final CellSearchBusRoute activity;

	BusRouteSelectListener(CellSearchBusRoute activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// searching guards against repeat taps while a detail request is outstanding.
		if (!this.activity.searching) {
			this.activity.searching = true;
			// A null or empty name is not saved. History kind 8 is the same kind that the
			// clear-history dialog deletes.
			if (this.activity.searchName != null && !"".equals(this.activity.searchName)) {
				SearchHistoryManager.saveHistory(8, this.activity.searchName);
			}

			UIActivity.showDialog(this.activity, this.activity.getResources().getString(R.string.please_wait), this.activity.getResources().getString(R.string.searching_please_wait), true, true, this.activity.dialogCancelListener);
			LineRef lineRef = new LineRef();
			// selectedIndex records the picked row before the query is sent.
			this.activity.selectedIndex = position;
			lineRef.setLineId(((SBusRouteBaseInfo)this.activity.routeInfos.get(position)).getGuid());
			SearchManager.searchBusDetail(lineRef);
		}

	}
}
