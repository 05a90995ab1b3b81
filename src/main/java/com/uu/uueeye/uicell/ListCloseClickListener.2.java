package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class ListCloseClickListener implements View.OnClickListener {
    final CellSearchBusRouteList routeList;

    ListCloseClickListener(CellSearchBusRouteList routeList) {
        this.routeList = routeList;
    }

    @Override
    public final void onClick(View v) {
        // Returns to whichever map activity class MapState reports at click time.
        CellSearchBusRouteList.ExitToActivity(MapState.getMapClass());
    }
}
