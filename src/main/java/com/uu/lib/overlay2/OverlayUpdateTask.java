/*
 * Reads stored per-feature settings and the route voice queue, then shows or hides the matching
 * map overlays through TrafficOverlays. TrafficOverlays.scheduleUpdate is what queues it as a
 * task. The update type picks which blocks run: 13 runs all six blocks in order, each listed type
 * runs only its own block, and any other value does nothing.
 */
package com.uu.lib.overlay2;

import android.content.Context;

import com.uu.app.service.VersionSettingsStore;
import com.uu.engine.alert.RouteFacade;
import com.uu.lib.uiactor.UIMapView;

import java.util.List;

// Type 13 updates every overlay kind; other types update a single one.
final class OverlayUpdateTask implements Runnable {
    /**
     * Picks the blocks that run() executes; types 11 and 21 both act on the nearby electronic-eye
     * layer.
     */
    final int updateType;
    final Context context;
    final UIMapView mapView;

    OverlayUpdateTask(int type, Context ctx, UIMapView view) {
        this.updateType = type;
        this.context = ctx;
        this.mapView = view;
    }

    @Override
    public final void run() {
        // Only a stored value of exactly 1 shows the layer; every other value hides it.
        if(updateType == 13 || updateType == 10) {
            // show mark point
            int result = VersionSettingsStore.getInt("mark_point");
            if(result == 1) {
                TrafficOverlays.showMarkPoints(context, mapView);
            }else {
                TrafficOverlays.hideMarkPoints(mapView);
            }
        }
        if(updateType == 13 || updateType == 11){
            // show around eeye
            int result = VersionSettingsStore.getInt("around_eeye");
            // Only this block records the setting in aroundEeyeEnabled, which refreshAroundEeye
            // reads when the zoom changes; type 21 shows or hides the same layer without updating
            // that field.
            TrafficOverlays.aroundEeyeEnabled = result;
            if(result == 1) {
                TrafficOverlays.showAroundEeye(context, mapView);
            }else {
                TrafficOverlays.hideAroundEeye(mapView);
            }
        }
        // Uses the same setting as type 11 and also toggles the map view's own electronic-eye
        // flag. With type 13 the layer is shown or hidden a second time. A second show refills the
        // existing overlay, and a second hide finds it already null.
        if(updateType == 13 || updateType == 21){
            int result = VersionSettingsStore.getInt("around_eeye");
            if(result == 1) {
                mapView.setElecEye(true);
                TrafficOverlays.showAroundEeye(context, mapView);
            }else{
                mapView.setElecEye(false);
                TrafficOverlays.hideAroundEeye(mapView);
            }
        }
        // Only switches the map view's gas-station flag; no TrafficOverlays layer is involved.
        if(updateType == 13 || updateType == 22){
            int result = VersionSettingsStore.getInt("around_gas");
            if(result == 1) {
                mapView.setGasStation(true);
            }else{
                mapView.setGasStation(false);
            }
        }
        if(updateType == 13 || updateType == 9) {
            // show history destinations
            int result = VersionSettingsStore.getInt("histroy_dest");
            if(result == 1) {
                TrafficOverlays.showHistoryDestinations(context, mapView);
            }else{
                TrafficOverlays.hideHistoryDestinations(mapView);
            }
        }
        // This block follows the current route voice queue instead of a setting. A non-empty queue
        // pushes its newly appended points, and an empty or null queue clears the traffic icons.
        if(updateType == 13 || updateType == 12) {
            // show traffic icons
            List trafficIcons = RouteFacade.getVoiceQueue();
            if(trafficIcons != null && trafficIcons.size() > 0) {
                TrafficOverlays.showTrafficIcons(context, mapView);
            }else{
                TrafficOverlays.clearTraffic(mapView);
            }
        }
    }
}
