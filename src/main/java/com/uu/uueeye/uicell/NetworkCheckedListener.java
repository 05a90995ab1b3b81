/*
 * Saves the network checkbox in "network_show": checked stores 0 and unchecked stores 1, and the
 * value is mirrored in dialog.networkState. The write and the updateNetworkDialog rebuild happen
 * only when the value changes. Checking the box while 0 is already stored therefore only updates
 * networkState.
 */
package com.uu.uueeye.uicell;

import android.widget.CompoundButton;

import com.uu.app.service.VersionSettingsStore;

final class NetworkCheckedListener implements CompoundButton.OnCheckedChangeListener {
    NetworkCheckedListener(NetworkSettingsDialog dialog) {
        this.dialog = dialog;
    }

    final NetworkSettingsDialog dialog;

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean networkChanged = true;
        int prefValue = VersionSettingsStore.getInt("network_show");
        if (isChecked) {
            dialog.networkState = 0;
            if (0 == prefValue) {
                networkChanged = false;
            }
        } else {
            dialog.networkState = 1;
            if (1 == prefValue) {
                networkChanged = false;
            }
        }
        if (networkChanged) {
            VersionSettingsStore.putInt("network_show", dialog.networkState);
            dialog.activity.updateNetworkDialog(dialog.context);
        }
    }
}
