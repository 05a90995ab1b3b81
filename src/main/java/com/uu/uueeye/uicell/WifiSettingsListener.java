package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.DeviceStateUtils;

final class WifiSettingsListener implements View.OnClickListener {
    WifiSettingsListener(NetworkSettingsDialog dialog) {
        this.dialog = dialog;
    }

    final NetworkSettingsDialog dialog;

    public final void onClick(View view) {
        dialog.activity.needRefresh = true;
        // Only this listener checks the context for null; the refresh is requested either way.
        if (dialog.context != null) {
            // The GPS row's button: GPS is turned on in the location settings.
            DeviceStateUtils.openLocationSettings(dialog.context);
        }
    }
}
