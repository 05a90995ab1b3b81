/*
 * Makes the vehicle on the current pager page the default. Its uid is stored through
 * VehicleRepository and copied into EngineState.defaultVehicleUid.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.engine.user.vehicle.db.VehicleRepository;
import com.uu.model.PoiFullInfo;
import com.uu.uueeye.state.EngineState;

final class SelectVehicleClickListener implements View.OnClickListener
{
	final CellVehicle vehicle;
	
	SelectVehicleClickListener(CellVehicle vehicle)
	{
		super();
		this.vehicle = vehicle;
	}
	
	public final void onClick(View v)
	{
		PoiFullInfo info = (PoiFullInfo)vehicle.vehicles.get(vehicle.currentIndex);
        VehicleRepository vehicleDao = VehicleRepository.getInstance();
        String uid = info.uid;
        vehicleDao.storeDefaultVehicle(uid);
        uid = info.uid;
        EngineState.defaultVehicleUid = uid;
        // The pager is then set to the same page and given the whole vehicle list again after the
        // change.
        vehicle.pager.setCurrentPage(vehicle.currentIndex);
        vehicle.pager.setPages(vehicle.vehicles);
	}
}
