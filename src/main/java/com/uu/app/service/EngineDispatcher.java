package com.uu.app.service;

import com.uu.engine.alert.CameraAlertManager;
import com.uu.engine.alert.SpeedCameraAlert;
import com.uu.model.RankedPoi;

/**
 * Each entry point changes SpeedCameraAlert first and then resets CameraAlertManager, so the
 * manager restarts from the changed camera set.
 */
public final class EngineDispatcher {
    
    public static void removeTask(RankedPoi poi) {
        SpeedCameraAlert.getInstance().updateCamera(poi);
        CameraAlertManager.getInstance().reset();
    }
    
    public static void enqueueTask(RankedPoi poi) {
        SpeedCameraAlert.getInstance().removeCamera(poi);
        CameraAlertManager.getInstance().reset();
    }
    
    public static void enqueueTaskWithPriority(RankedPoi poi, int priority) {
        SpeedCameraAlert.getInstance().addCamera(poi, priority);
        CameraAlertManager.getInstance().reset();
    }
    
    public static void clearCaches() {
        SpeedCameraAlert.getInstance().startUpdate();
        CameraAlertManager.getInstance().reset();
    }
    
}
