/*
 * Turns pinch gestures into map zoom. When a pinch starts, it records the finger distance and the
 * exact current level. Each update rescales from those starting values and clamps the result to
 * the view's limits. Long-press pick-up is suspended while the pinch lasts. A single tap zooms out
 * when zooming is enabled, and the rotate and turn callbacks do nothing.
 */
package com.solvevel.android.maps;

import com.solvevel.android.maps.datamanage.LevelManage;
import com.solvevel.android.maps.gesture.MultiTouchGestureDetector;

public class MultiGestureListener implements MultiTouchGestureDetector.IMultiGestureListener {
    private MapView mMapView;
    double zoomTouchDown;
    /**
     * Finger distance at pinch start, used as the numerator of the zoom ratio.
     */
    float length1;
    /**
     * Records that pick-up was on before the pinch, so onScaleEnd turns it back on only in that
     * case.
     */
    boolean isLongClick = false;

    public MultiGestureListener(MapView mapView) {
        mMapView = mapView;
    }

    @Override
    public void onRotateBegin(float angle0) {
    }

    @Override
    public void onRotate(float deltaAngle) {
    }

    @Override
    public void onRotateEnd() {
    }

    @Override
    public void onScaleBegin(float length1) {
        if(mMapView.longPressPickUpEnabled){
            isLongClick = mMapView.longPressPickUpEnabled;
            mMapView.longPressPickUpEnabled = false;
        }
        this.length1 = length1;
        zoomTouchDown = LevelManage.getExactLevel(mMapView.getController()
                .getMapScale());
    }

    @Override
    public void onScale(float scale) {
        // Each update works from the values saved at pinch start, not from the previous update, so
        // the result depends only on the starting and current distances.
        double mapScale = calcMapScale(length1, scale, zoomTouchDown);

        if (mapScale < mMapView.getMinMapScale()) {
            mapScale = mMapView.getMinMapScale();
        } else if (mapScale > mMapView.getMaxMapScale()) {
            mapScale = mMapView.getMaxMapScale();
        }
        // Skips the controller call when the clamped scale already equals the current one, for
        // example while the pinch is held at a limit.
        if(mMapView.drawParameter.mapScale != mapScale){
            try {
                mMapView.getController().zoomFixing(mapScale);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onScaleEnd() {
        if(isLongClick){
            mMapView.longPressPickUpEnabled = true;
            isLongClick = false;
        }
    }

    /**
     * Example: a starting level that maps to scale 1000, a start distance of 200 and a current
     * distance of 400 give 1000 × 200 / 400 = 500.
     */
    private double calcMapScale(double length1, double length2, double mapScale0) {
        // 起始级别换算回比例尺，再按两指距离之比缩放
        return LevelManage
                .levelToScale(mapScale0)
                * (length1 / length2);
    }

    @Override
    public void onTurnBegin() {
    }

    @Override
    public void onTurn(float turnDegree) {
    }

    @Override
    public void onTurnEnd() {
    }

    @Override
    public void onTapped() {
        if(mMapView.mapZoomEnabled){
            try {
                mMapView.getController().zoomOut();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
