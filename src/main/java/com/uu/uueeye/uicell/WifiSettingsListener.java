package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.common.SystemSettingsHelper;

final class WifiSettingsListener implements View.OnClickListener {
    WifiSettingsListener(NetworkSettingsDialog dialog) {
        this.dialog = dialog;
    }

    final NetworkSettingsDialog dialog;

    public final void onClick(View paramView) {
        dialog.activity.onSettingsChanged();
        // Only this listener checks the context for null; the activity is notified either way.
        if (dialog.context != null) {
            SystemSettingsHelper.openWifiSettings(dialog.context);
        }
    }
}
