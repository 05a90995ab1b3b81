/*
 * Handles the delete tap on the vehicle screen. With a single remaining vehicle it shows a toast
 * and refuses; with more than one it opens the vehicle dialog.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class DeleteVehicleClickListener implements View.OnClickListener
{
	final CellVehicle vehicle;
	
	DeleteVehicleClickListener(CellVehicle vehicle)
	{
		super();
		this.vehicle = vehicle;
	}
	
	public final void onClick(View view)
	{
		// loaded blocks repeat taps. It is cleared here only in the one-vehicle case; for example,
		// with three vehicles it stays set after the dialog opens.
		if(!vehicle.loaded)
        {
            vehicle.loaded = true;
            if(vehicle.vehicles.size() == 1)
            {
                vehicle.loaded = false;
                CellVehicle.showToast("最后一辆不可删除");
            }
            else
            if(vehicle.vehicles.size() > 1)
            {
                CellVehicle.showVehicleDialog(vehicle);
            }
        }	
	}
}
