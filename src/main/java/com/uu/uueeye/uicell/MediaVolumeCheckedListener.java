/*
 * Saves the media volume checkbox in the "media_volume_show" setting: checked maps to 0 and
 * unchecked to 1, and the value is also kept in dialog.mediaVolumeState. The value is written, and
 * the dialog rebuilt through updateNetworkDialog, only when it differs from the stored one. For
 * example, with 1 stored, checking the box gives 0, so 0 is saved and the dialog is rebuilt.
 */
package com.uu.uueeye.uicell;

import android.widget.CompoundButton;

import com.uu.app.service.VersionSettingsStore;

final class MediaVolumeCheckedListener implements CompoundButton.OnCheckedChangeListener {
   MediaVolumeCheckedListener(NetworkSettingsDialog dialog) {
      this.dialog = dialog;
   }

   final NetworkSettingsDialog dialog;

   public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      boolean volumeChanged = true;
      int prefValue = VersionSettingsStore.getInt("media_volume_show");
      boolean isMuted;
      if (isChecked) {
         isMuted = false;
      } else {
         isMuted = true;
      }
      dialog.mediaVolumeState = isMuted ? 1 : 0;
      if (isChecked) {
         if (0 == prefValue) {
            volumeChanged = false;
         }
      } else if (1 == prefValue) {
         volumeChanged = false;
      }
      if (volumeChanged) {
         VersionSettingsStore.putInt("media_volume_show", dialog.mediaVolumeState);
         dialog.activity.updateNetworkDialog(dialog.context);
      }
   }
}
