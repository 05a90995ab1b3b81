/*
 * Moves the map centre toward an end point as the handler's progress rises, interpolating latitude
 * and longitude separately. complete() sets the centre exactly on the end point.
 */
package com.solvevel.android.maps.animation.element;

import com.solvevel.android.maps.MapController;
import com.solvevel.android.maps.animation.handler.ProcessHandler;
import com.solvevel.android.util.GeoPoint;

public class PositionElement implements AnimationElement{
	private GeoPoint startPoint, endPoint;
	private ProcessHandler handler;
	private MapController mapController;
	
	public PositionElement(GeoPoint startPoint, GeoPoint endPoint, ProcessHandler handler, MapController mapController){
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		this.handler = handler;
		this.mapController = mapController;
	}
	
	@Override
	public boolean next() {
		return handler.next();
	}

	@Override
	public void execute() {
		float process = handler.getProcess();
		// Offsets are cast to int, so a span of 5 at progress 0.5 moves by 2, not 2.5; complete()
		// then lands exactly on the end.
		int offsetX = (int)(process * (endPoint.longitude - startPoint.longitude));
		int offsetY = (int)(process * (endPoint.latitude - startPoint.latitude));
		GeoPoint pt = new GeoPoint(startPoint.latitude + offsetY, startPoint.longitude + offsetX);
		mapController.setCenter(pt, false);
	}
	
	public void complete() {
		mapController.setCenter(endPoint, false);
	}
}
