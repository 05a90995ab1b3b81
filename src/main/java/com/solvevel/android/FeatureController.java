package com.solvevel.android;

import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.tracking.TrackOverlayManager;

/**
 * Holds the single TrackOverlayManager, which is created lazily.
 */
public class FeatureController {
    private static volatile TrackOverlayManager instance;

    public static TrackOverlayManager getInstance() {
        if (instance == null) {
            synchronized (FeatureController.class) {
                if (instance == null) 
                    instance = new TrackOverlayManager();
            }
        }
        return instance;
    }

    /**
     * isTracking and updateRecord never create the instance. They do nothing until one of
     * SolvevelManager's VR/MR methods has created it.
     */
    public static boolean isTracking() {
        return (instance == null ? false : instance.isHistoryEnabled());
    }

    public static void updateRecord(TileKey tileKey, boolean hw) {
        if (instance != null)
            instance.recordHistory(tileKey, hw);
    }
}
