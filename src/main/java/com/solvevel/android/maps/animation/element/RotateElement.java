/*
 * Rotates the map from a start angle to an end angle, calling setMapAngle with the current
 * progress on each execute().
 */
package com.solvevel.android.maps.animation.element;

import com.solvevel.android.maps.MapController;
import com.solvevel.android.maps.animation.handler.ProcessHandler;

public class RotateElement implements AnimationElement{
	private ProcessHandler handler;
	private float startAngle, endAngle;
	private MapController mapController;
	
	public RotateElement(float startAngle, float endAngle, ProcessHandler handler, MapController mapController){
		this.startAngle = startAngle;
		this.endAngle = endAngle;
		this.handler = handler;
		this.mapController = mapController;
	}
	
	@Override
	public boolean next() {
		return handler.next();
	}

	@Override
	public void execute() {
		// Progress 0.25 from 0 to 90 gives 22.5 degrees; the second argument passed is 0.
		float offset = handler.getProcess() * (endAngle - startAngle);
		mapController.setMapAngle(startAngle + offset, 0, false);
	}
}
