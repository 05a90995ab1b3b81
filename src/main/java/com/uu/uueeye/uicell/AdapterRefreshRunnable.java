/*
 * Refreshes CellCollectionMarkPoint's result list. On the first run it builds a SimpleModeAdapter
 * over adapterItems and attaches it to resultList. On later runs it only notifies the existing
 * adapter that the data changed.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.adapter.SimpleModeAdapter;

final class AdapterRefreshRunnable implements Runnable {

    AdapterRefreshRunnable(CellCollectionMarkPoint markPoint) {
        this.point = markPoint;
    }

    public final void run() {
        // The null check means the adapter is created once and then reused, so adapterItems must
        // be filled before run is posted.
        if (point.listAdapter == null) {
            point.listAdapter = new SimpleModeAdapter(point, point.adapterItems);
            point.resultList.setAdapter(point.listAdapter);
        } else {
            point.listAdapter.notifyDataSetChanged();
        }
        if (point.adapterItems.size() > 0) {
            point.emptyView.setVisibility(View.VISIBLE);
        } else
            point.emptyView.setVisibility(View.GONE);
    }

    final CellCollectionMarkPoint point;
}
