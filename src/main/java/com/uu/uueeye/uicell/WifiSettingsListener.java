package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.common.SystemSettingsHelper;

final class WifiSettingsListener implements View.OnClickListener {
    WifiSettingsListener(NetworkSettingsDialog dialog) {
        this.dialog = dialog;
    }

    final NetworkSettingsDialog dialog;

    public final void onClick(View paramView) {
        dialog.activity.needRefresh = true;
        // Only this listener checks the context for null; the refresh is requested either way.
        if (dialog.context != null) {
            SystemSettingsHelper.openWifiSettings(dialog.context);
        }
    }
}
