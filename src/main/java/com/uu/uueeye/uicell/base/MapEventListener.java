/*
 * Routes the map view's tap and gesture callbacks to CellViewBase. Taps release map state, clicks
 * move the center, and both pick-up kinds pass the POI to onPickPoi. Long presses start a pickup,
 * and move and scale ends refresh the location and the scale. An OpenGL error clears the first-run
 * flag and then sends a network-state notice. Drag and move-animation events are ignored.
 */
package com.uu.uueeye.uicell.base;

import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.MapPickPOI;
import com.uu.lib.uiactor.MapViewTapListener;
import com.uu.uueeye.state.AppFlags;

final class MapEventListener implements MapViewTapListener {

	final CellViewBase cellView;
	
	MapEventListener(CellViewBase cellView) {
		this.cellView = cellView;
	}
	
	@Override
	public final void onMapTap() {
		this.cellView.releaseMapState();
	}

	@Override
	public final void onMapClicked(GeoPoint pos) {
		this.cellView.onCenterChanged(pos);
	}

	@Override
	public final void onMapDrag() {
	}

	@Override
	public final void onMapLayerPickUp(MapPickPOI mapPoi) {
		this.cellView.onPickPoi(mapPoi);
	}

	@Override
	public final void onMapLongPressPickUp(GeoPoint pos) {
		// A new GeoPoint is built from pos, so the cell view keeps its own point rather than the
		// caller's object.
		this.cellView.startPickupAt(new GeoPoint(pos));
	}

	@Override
	public final void onMapMoveAnimationFinished() {
	}

	@Override
	public final void onMapMoveFinish() {
		this.cellView.postLocationUpdate();
	}

	@Override
	public final void onMapPickUp(MapPickPOI mapPoi) {
		this.cellView.onPickPoi(mapPoi);
	}

	@Override
	public final void onMapScaleFinish() {
		// Message 1549 is posted before the cell view updates its scale.
		UIActivity.UIPostMe(1549);
		this.cellView.updateMapScale();
	}

	@Override
	public final void onOpenglError(Throwable err) {
		AppFlags.clearFirstRun();
		this.cellView.notifyNetworkState();
	}
}
