/*
 * Lets a tap on the volume row's second_layout flip the volume checkbox. The change fires
 * MediaVolumeCheckedListener, which saves the new state.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class VolumeRowClickListener implements View.OnClickListener {
    VolumeRowClickListener(NetworkSettingsDialog dialog) {
        this.dialog = dialog;
    }

    final NetworkSettingsDialog dialog;

    public final void onClick(View view) {
        if (dialog.mediaVolumeCheckBox.isChecked()) {
            dialog.mediaVolumeCheckBox.setChecked(false);
            return;
        }
        dialog.mediaVolumeCheckBox.setChecked(true);
    }
}
