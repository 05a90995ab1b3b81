package com.solvevel.android.maps;

import android.graphics.PointF;

import com.solvevel.android.util.GeoPoint;

/**
 * Converts between screen pixels and map positions for the current view.
 */
public interface Projection {

	GeoPoint fromPixels(float x, float y);

	PointF toPixels(GeoPoint geoPoint, PointF reuse);

	float metersToEquatorPixels(float meters);
}
