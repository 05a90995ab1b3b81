package com.uu.lib.uiactor;

import android.view.View;

import com.uu.app.service.EngineGateway;
import com.uu.uueeye.state.AppFlags;

final class SettingToggleClickListener implements View.OnClickListener {
    SettingToggleClickListener(MainMapInfoDialog maininfodialog) {
        owner = maininfodialog;
    }

    @Override
    public final void onClick(View view) {
        // The box changes only when setOverSpeed reports success, so it stays in step with the
        // engine. 0 turns the setting off and 1 turns it on, and AppFlags.testEnabled follows the
        // box.
        if(owner.settingCheckBox.isChecked()) {
            EngineGateway.getInstance();
            if(EngineGateway.setOverSpeed(0)) {
                AppFlags.testEnabled = false;
                owner.settingCheckBox.setChecked(false);
            }
        } else {
            EngineGateway.getInstance();
            if(EngineGateway.setOverSpeed(1)) {
                AppFlags.testEnabled = true;
                owner.settingCheckBox.setChecked(true);
            }
        }
    }

    final MainMapInfoDialog owner;
}
