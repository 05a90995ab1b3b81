/*
 * Confirm button of DeleteVehicleDialog. It marks the vehicle with status 8 in VehicleRepository,
 * removes it from the owner's in-memory list, moves the default vehicle if needed, refreshes the
 * pager and arrows, and starts a car sync. A false return or any exception shows the
 * delete-failure toast instead. The finally block dismisses the dialog in every case.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;

import android.view.View;

import com.uu.engine.user.sync2.SyncManager;
import com.uu.engine.user.vehicle.db.VehicleRepository;
import com.uu.model.KeyValue;
import com.uu.model.PoiFullInfo;
import com.uu.uueeye.state.EngineState;

final class DeleteConfirmClickListener2 implements View.OnClickListener {
    final DeleteVehicleDialog dialog;

    DeleteConfirmClickListener2(DeleteVehicleDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        try {
            if (VehicleRepository.getInstance().updateStatus(this.dialog.vehicleInfo.uid, 8)) {
                KeyValue data = new KeyValue();
                data.value = this.dialog.vehicleInfo.uid;
                // remove(int) removes by index, so the entry at currentIndex is taken to be the
                // vehicle shown in the dialog.
                this.dialog.owner.vehicles.remove(this.dialog.owner.currentIndex);
                // Clamp after removal. For example, deleting the third of three vehicles at index
                // 2 leaves size 2, so currentIndex becomes 1.
                if (this.dialog.owner.currentIndex >= this.dialog.owner.vehicles.size()) {
                    this.dialog.owner.currentIndex = this.dialog.owner.vehicles.size() - 1;
                }
                // If the deleted vehicle was the default (EngineState.defaultVehicleUid), the vehicle now at
                // the current index becomes the default and is stored.
                if (this.dialog.vehicleInfo.uid.equals(EngineState.defaultVehicleUid)) {
                    EngineState.defaultVehicleUid = ((PoiFullInfo) this.dialog.owner.vehicles.get(this.dialog.owner.currentIndex)).uid;
                    VehicleRepository.getInstance();
                    VehicleRepository.storeDefaultVehicle(EngineState.defaultVehicleUid);
                }
                this.dialog.owner.pager.setCurrentPage(this.dialog.owner.currentIndex);
                this.dialog.owner.pager.setPages(this.dialog.owner.vehicles);
                this.dialog.owner.vehicleCount = this.dialog.owner.vehicles.size();
                this.dialog.owner.updateNavArrows();
                // The sync starts only after the repository status change returned true.
                SyncManager.getInstance().syncCars();
            } else {
                CellVehicle.showToast(this.dialog.owner.getString(R.string.vehicle_delete_fail));
            }
        } catch (Exception e) {
            CellVehicle.showToast(this.dialog.owner.getString(R.string.vehicle_delete_fail));
        } finally {
            this.dialog.dismiss();
        }
    }
}
