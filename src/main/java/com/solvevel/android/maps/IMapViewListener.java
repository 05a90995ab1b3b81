package com.solvevel.android.maps;

import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.MapPickPOI;

/**
 * Receives what happens on a map view: moves, zooms, drags, taps and picks, and GL errors.
 */
public interface IMapViewListener {

	void onMapMoveAnimationFinished();

	void onMapMoveFinish();

	void onMapScaleFinish();

	void onMapDrag();

	void onOpenglError(Throwable e);

	/** A point of the map data was tapped. */
	void onMapPickUp(MapPickPOI mapPickPOI);

	/** A point of an overlay layer was tapped. */
	void onMapLayerPickUp(MapPickPOI mapPickPOI);

	void onMapClicked(GeoPoint geoPoint);

	void onMapLongPressPickUp(GeoPoint geoPoint);
}
