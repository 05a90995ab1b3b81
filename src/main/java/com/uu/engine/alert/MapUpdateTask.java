/*
 * Reloads the speed-camera records from the user repository into the owner's camera list, and if
 * the current alert has finished at a level other than 1, tears down its displayed state so it can
 * start again with the new data. All of this work runs while holding the owner's camera-list lock.
 * Any exception is printed and ends the run.
 */
package com.uu.engine.alert;

import com.uu.engine.user.eeye.db.UserEeyeRepository;

import java.util.ArrayList;

final class MapUpdateTask implements Runnable {
    final SpeedCameraAlert owner;

    MapUpdateTask(SpeedCameraAlert spc) {
        owner = spc;
    }

    @Override
    public final void run() {
        try {
            synchronized (owner.cameraList) {
                // The first query fills the pending set. A null result leaves the previous pending
                // records in place.
                ArrayList local = UserEeyeRepository.getInstance().queryEeyes(2, 55);
                if (local != null) {
                    owner.cameraList.setPending(local);
                }

                // The second query fills the running set, with the same null rule as above.
                ArrayList remote = UserEeyeRepository.getInstance().queryEeyes(4, 55);
                if (remote != null) {
                    owner.cameraList.setRunning(remote);
                }

                // restart the active alert so it uses the reloaded records
                if (owner.activeAlertState != null &&
                        owner.activeAlertState.getPayload() != null &&
                        owner.activeAlertState.getPayload().getLevel() != 1 &&
                        owner.activeAlertState.isDone()) {
                    // The stages and the state are reset before the overlay is removed and the
                    // active flag is cleared. The last call posts whatever UI code
                    // setDroppedUiCode returns.
                    owner.resetAlertStages();
                    owner.activeAlertState.reset();
                    SpeedCameraAlert.alertOverlay.clearItems();
                    if (owner.mapView != null) {
                        // The overlay is removed only if it is actually in the map's list.
                        if (owner.mapView.getOverlays()
                                .contains(SpeedCameraAlert.alertOverlay)) {
                            owner.mapView.getOverlays()
                                    .remove(SpeedCameraAlert.alertOverlay);
                        }
                        // A redraw is requested so the removed overlay disappears from the GL
                        // view.
                        owner.mapView.glView.requestRender();
                    }
                    SpeedCameraAlert.clearAlertActive(owner);
                    SpeedCameraAlert.postUiMessage(SpeedCameraAlert.setDroppedUiCode(owner));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
