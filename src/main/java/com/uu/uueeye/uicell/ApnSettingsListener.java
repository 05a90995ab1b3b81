/*
 * Opens the system APN settings screen from the network settings dialog. It also sets needRefresh
 * on the main activity so that the dialog is rechecked when the user returns.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

final class ApnSettingsListener implements View.OnClickListener {
   ApnSettingsListener(NetworkSettingsDialog dialog) {
      this.dialog = dialog;
   }

   final NetworkSettingsDialog dialog;

   public final void onClick(View view) {
      dialog.activity.needRefresh = true;
      dialog.context.startActivity(new Intent("android.settings.APN_SETTINGS"));
   }
}
