/*
 * Opens the vehicle editing screen for a new vehicle. A fresh empty PoiHolder is put in the shared
 * EngineState.currentVehicle first, and then the editor is started for a result.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

import com.uu.model.PoiHolder;
import com.uu.uueeye.state.EngineState;

final class AddVehicleClickListener implements View.OnClickListener
{
	final CellVehicle vehicle;
	
	AddVehicleClickListener(CellVehicle vehicle)
	{
		super();
		this.vehicle = vehicle;
	}
	
	public final void onClick(View view)
	{
		EngineState.currentVehicle = new PoiHolder();
        Intent intent = new Intent();
        intent.setClass(vehicle, CellEditVehilceInfo.class);
        intent.putExtra("FormType", 1);
        // Started for a result with request code 0, so the vehicle activity gets a callback when
        // the editor closes.
        vehicle.startActivityForResult(intent, 0);
	}
}
