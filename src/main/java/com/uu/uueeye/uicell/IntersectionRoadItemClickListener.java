/*
 * Starts a cross-road search for the road tapped in the result list. The searching flag blocks a
 * second search while one is running; it is set here and cleared by the dialog cancel listeners.
 * The handler saves the current keyword to search history, shows a cancelable progress dialog,
 * records the tapped index, and sends a CrossRoadQueryParams built from the road's name, the city
 * code and location, starting at page 1.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import android.widget.AdapterView;

import com.solvevel.android.search.beans.SRoadInfo;
import com.uu.app.service.SearchHistoryManager;
import com.uu.engine.query.SearchManager;
import com.uu.engine.search.CrossRoadQueryParams;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class IntersectionRoadItemClickListener implements AdapterView.OnItemClickListener {
    final CellSearchIntersectionFirstRoad intersectionRoad;

    IntersectionRoadItemClickListener(CellSearchIntersectionFirstRoad intersectionRoad) {
        this.intersectionRoad = intersectionRoad;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Taps made while a search is running are ignored.
        if (!this.intersectionRoad.searching) {
            this.intersectionRoad.searching = true;
            SearchHistoryManager.saveHistory(512, this.intersectionRoad.currentKeyword);
            UIActivity.showDialog(this.intersectionRoad, this.intersectionRoad.getResources().getString(R.string.search_processing), this.intersectionRoad.getResources().getString(R.string.search_cancel), true, true, this.intersectionRoad.dialogCancelListener);
            // selectedIndex is set before the search is sent, so it is already in place when
            // results arrive.
            this.intersectionRoad.selectedIndex = position;
            // position indexes roadInfos directly, so the list must show roads in that order.
            String roadName = ((SRoadInfo)this.intersectionRoad.roadInfos.get(position)).getName();
            CrossRoadQueryParams params = new CrossRoadQueryParams();
            params.setDefaultQueryType();
            params.setAdminCode(this.intersectionRoad.cityCode);
            params.setPoint(this.intersectionRoad.location);
            params.setPageStart(1);
            params.setRoadAName(roadName);
            SearchManager.searchCrossRoad(params);
        }
    }
}
