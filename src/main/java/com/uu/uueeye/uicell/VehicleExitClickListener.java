/*
 * Leaves the vehicle screen by returning to the map screen class that MapState gives, through
 * UIActivity.ExitToActivity.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;
import com.uu.uueeye.uicell.base.UIActivity;

final class VehicleExitClickListener implements View.OnClickListener
{
	final CellVehicle vehicle;
	
	VehicleExitClickListener(CellVehicle vehicle)
	{
		super();
		this.vehicle = vehicle;
	}
	
	public final void onClick(View v)
	{
		UIActivity.ExitToActivity(MapState.getMapClass());
	}
}
