/*
 * Sends the user to the mobile data settings through SystemSettingsHelper. It first sets
 * needRefresh on the main activity, like the other settings buttons.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.common.SystemSettingsHelper;

final class DataSettingsListener implements View.OnClickListener {
   DataSettingsListener(NetworkSettingsDialog dialog) {
      this.dialog = dialog;
   }

   final NetworkSettingsDialog dialog;

   public final void onClick(View view) {
      dialog.activity.needRefresh = true;
      SystemSettingsHelper.openDataSettings(dialog.context);
   }
}
