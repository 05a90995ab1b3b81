/*
 * Moves the vehicle pager one page back and does nothing on the first page, so currentIndex never
 * goes below 0.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class PrevVehicleClickListener implements View.OnClickListener
{
	final CellVehicle vehicle;
	
	PrevVehicleClickListener(CellVehicle vehicle)
	{
		super();
		this.vehicle = vehicle;
	}
	
	public final void onClick(View view)
	{
		if(vehicle.currentIndex > 0)
        {
            vehicle.currentIndex = vehicle.currentIndex - 1;
            vehicle.pager.setCurrentPage(vehicle.currentIndex);
        }
	}
}
