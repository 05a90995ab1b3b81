/*
 * Holds a RankedPoi and a visibility flag for one SpeedCameraAlert. The byte constructor only
 * forwards to the private one.
 */
package com.uu.engine.alert;

import com.uu.model.RankedPoi;

final class StateHolder {
    RankedPoi callback;
    boolean visible;
    final SpeedCameraAlert owner;

    private StateHolder(SpeedCameraAlert spc) {
        owner = spc;
    }

    StateHolder(SpeedCameraAlert spc, byte marker) {
        this(spc);
    }
}
