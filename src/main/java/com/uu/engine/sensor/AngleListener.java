package com.uu.engine.sensor;

/**
 * Defines a callback for orientation changes.
 */
public interface AngleListener {
    /**
     * Called when the azimuth (rotation around the Z axis) changes.
     */
    void onAngleChanged(int azimuth);
}
