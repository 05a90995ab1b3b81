/*
 * Receives settings-change callbacks and either copies each new value into a field of the owning
 * SpeedCameraAlert or forwards it to a static SpeedCameraAlert method. It keeps no state of its
 * own beyond the owner reference.
 */
package com.uu.engine.alert;

import com.uu.engine.d.history.SettingsListener;
import com.uu.engine.model.Bounds;
import com.uu.engine.model.FlagSet;

final class NaviEventAdapter implements SettingsListener {
    final SpeedCameraAlert owner;

    private NaviEventAdapter(SpeedCameraAlert spc) {
        owner = spc;
    }

    /**
     * The byte argument is ignored; this constructor only gives package code a way to reach the
     * private one.
     */
    NaviEventAdapter(SpeedCameraAlert spc, byte marker) {
        this(spc);
    }

    @Override
    public final void onPrecisionChanged(int precision) {
        owner.routeMode = precision;
    }

    @Override
    public final void onPromptSpeedChanged(Bounds speedBounds) {
        SpeedCameraAlert.applyStyle(speedBounds);
    }

    @Override
    public final void onViolationsChanged(FlagSet typeFlags) {
        synchronized (owner.typeFilter) {
            owner.typeFilter = typeFlags;
        }
    }

    @Override
    public final void onIntChanged(String key, int value) {
        if (key == "type") {
            // Only the "type" key is acted on; any other key is ignored.
            owner.alertMode = value;
        }
    }

    @Override
    public final void onOverSpeedChanged(int threshold) {
        SpeedCameraAlert.setOverSpeedAlert(threshold);
    }
}
