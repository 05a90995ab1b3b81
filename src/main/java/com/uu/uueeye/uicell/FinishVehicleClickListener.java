/*
 * Finishes the vehicle activity on click; nothing else is done.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class FinishVehicleClickListener implements View.OnClickListener
{
	final CellVehicle vehicle;
	
	FinishVehicleClickListener(CellVehicle vehicle)
	{
		super();
		this.vehicle = vehicle;
	}
	
	public final void onClick(View v)
	{
		vehicle.finish();
	}
}
