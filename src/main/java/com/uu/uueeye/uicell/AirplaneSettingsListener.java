package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

final class AirplaneSettingsListener implements View.OnClickListener {
   AirplaneSettingsListener(NetworkSettingsDialog dialog) {
      this.dialog = dialog;
   }

   final NetworkSettingsDialog dialog;

   public final void onClick(View view) {
      // Every settings button has the activity recheck the network dialog on its next resume.
      dialog.activity.needRefresh = true;
      dialog.context.startActivity(new Intent("android.settings.AIRPLANE_MODE_SETTINGS"));
   }
}
