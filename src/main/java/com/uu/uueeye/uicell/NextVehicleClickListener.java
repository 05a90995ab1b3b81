/*
 * Moves the vehicle pager one page forward.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class NextVehicleClickListener implements View.OnClickListener
{
	final CellVehicle vehicle;
	
	NextVehicleClickListener(CellVehicle vehicle)
	{
		super();
		this.vehicle = vehicle;
	}
	
	public final void onClick(View view)
	{
		// Stops at the last index; for example, with three vehicles, index 2 stays where it is.
		if(vehicle.currentIndex < vehicle.vehicles.size() - 1)
        {
            vehicle.currentIndex = vehicle.currentIndex + 1;
            vehicle.pager.setCurrentPage(vehicle.currentIndex);
        }	
	}
}
