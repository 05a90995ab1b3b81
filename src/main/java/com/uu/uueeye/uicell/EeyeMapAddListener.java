/*
 * Switches CellCollectionEeyeMap into add-eeye mode. It stops location picking and hides the edit
 * panel, bottom bar, scale and back-to-position controls. If the map is not already following the
 * user, it recenters on the user's location, then caps the map scale at 25 and starts following.
 * Finally it clears the overlay and popup and shows a ViewAddEeyeActor in overlayContainer.
 * pendingLoad guards against a second click during this work.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.lib.uiactor.ViewAddEeyeActor;

final class EeyeMapAddListener implements View.OnClickListener {

    EeyeMapAddListener(CellCollectionEeyeMap eyeMap) {
        this.map = eyeMap;
    }
    
    public final void onClick(View view) {
        if (!map.pendingLoad) {
            map.pendingLoad = true;
            CellCollectionEeyeMap.stopPickingLocation(map);
            map.editPanel.setVisibility(View.GONE);
            if (!map.followMyLocation) {
                CellCollectionEeyeMap.myLocationOverlay.setCenterMode((byte) 0);
                map.updateMapCenterMode();
                if (CellCollectionEeyeMap.myLocationOverlay.getMyLocation() != null) map.mapView.getController().setCenter(CellCollectionEeyeMap.myLocationOverlay.getMyLocation());
            }
            // The scale before capping is kept in savedScale: a scale of 100 is stored and the map
            // is set to 25, while a scale of 20 is left unchanged.
            map.savedScale = (int) map.mapView.getMapScale();
            if (map.savedScale > 25) map.mapView.getController().setMapScale(25D);
            CellCollectionEeyeMap.startFollowingMyLocation(map);
            map.clearOverlay();
            map.mapView.setPopupOverlay(null);
            map.mapView.requestRender();
            map.bottomBar.setVisibility(View.GONE);
            ViewAddEeyeActor eyeActor = new ViewAddEeyeActor(map, map.extraListener);
            map.overlayContainer.setVisibility(View.VISIBLE);
            map.viewScaleActor.setVisibility(View.GONE);
            map.backToMyPositionActor.setVisibility(View.GONE);
            map.overlayContainer.addView(eyeActor);
            map.saveScale = false;
            map.pendingLoad = false;
        }
    }
    
    final CellCollectionEeyeMap map;
}
