/*
 * Opens the traffic-violation result screen for the vehicle shown in CellVehicle when the network
 * is available. Otherwise it shows a bad-network toast.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;

import android.content.Intent;
import android.view.View;

import com.uu.model.PoiFullInfo;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.EngineState;
import com.uu.uueeye.uicell.base.UIActivity;

final class VehicleQueryClickListener implements View.OnClickListener {
    final CellVehicle vehicle;

    VehicleQueryClickListener(CellVehicle vehicle) {
        this.vehicle = vehicle;
    }

    public final void onClick(View view) {
        // loaded is set while this click runs and cleared at its end. DeleteVehicleDialog.dismiss
        // also clears the same flag.
        if (!this.vehicle.loaded) {
            this.vehicle.loaded = true;
            if (DisplayUtil.isNetworkAvailable()) {
                // The chosen vehicle is passed through EngineState.currentVehicle.poi, not
                // through the intent.
                EngineState.currentVehicle.poi = (PoiFullInfo) this.vehicle.vehicles.get(this.vehicle.currentIndex);
                Intent intent = new Intent();
                // SINGLE_TOP reuses a result screen already at the top of the task. NO_USER_ACTION
                // keeps the current activity from getting its user-leave-hint callback.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.setClass(this.vehicle, CellQueryTrafficViolationsResult.class);
                this.vehicle.startActivity(intent);
            } else {
                UIActivity.showToast(this.vehicle.getResources().getString(R.string.www_net_status_bad));
            }
            this.vehicle.loaded = false;
        }
    }
}
