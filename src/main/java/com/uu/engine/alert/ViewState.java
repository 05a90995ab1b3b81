/*
 * Mutable holder of view values (rotation, tilt, zoom, pivot, start angle and distance, drag
 * offsets) for one SpeedCameraAlert.
 */
package com.uu.engine.alert;

final class ViewState {
    int rotation;
    int tiltAngle;
    int zoomLevel;
    int pivotX;
    int pivotY;
    int startAngle;
    int startDistance;
    int dragX;
    int dragY;
    final SpeedCameraAlert owner;

    ViewState(SpeedCameraAlert speedCameraAlert) {
        owner = speedCameraAlert;
    }
}
