/*
 * Refreshes RouteFacade's segment for id 1 if it is ready, otherwise for id 2 if that is ready;
 * with neither ready the click does nothing.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.engine.alert.RouteFacade;

final class ICSimpleGuideClickListener implements View.OnClickListener {
    ICSimpleGuideClickListener(ICSimpleGuideActor actor) {
        owner = actor;
    }

    @Override
    public final void onClick(View view) {
        if(RouteFacade.isRouteReady(1))
            RouteFacade.refreshSegment(1);
        else
        if(RouteFacade.isRouteReady(2))
            RouteFacade.refreshSegment(2);
    }

    final ICSimpleGuideActor owner;
}
