/*
 * Forwards camera add, update and remove requests, and the request to start an update, to the
 * SpeedCameraAlert singleton. After each call it resets the CameraAlertManager singleton, so all
 * four changes to the camera data are followed by that reset.
 */
package com.uu.app.service;

import com.uu.engine.alert.CameraAlertManager;
import com.uu.engine.alert.SpeedCameraAlert;
import com.uu.model.RankedPoi;

public final class EngineDispatcher {
    
    public static void updateCamera(RankedPoi poi) {
        SpeedCameraAlert.getInstance().updateCamera(poi);
        CameraAlertManager.getInstance().reset();
    }
    
    public static void removeCamera(RankedPoi poi) {
        SpeedCameraAlert.getInstance().removeCamera(poi);
        CameraAlertManager.getInstance().reset();
    }
    
    public static void addCamera(RankedPoi poi, int flag) {
        SpeedCameraAlert.getInstance().addCamera(poi, flag);
        CameraAlertManager.getInstance().reset();
    }
    
    public static void startUpdate() {
        SpeedCameraAlert.getInstance().startUpdate();
        CameraAlertManager.getInstance().reset();
    }
    
}
