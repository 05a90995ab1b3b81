package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

final class AirplaneSettingsListener implements View.OnClickListener {
   AirplaneSettingsListener(NetworkSettingsDialog dialog) {
      this.dialog = dialog;
   }

   final NetworkSettingsDialog dialog;

   public final void onClick(View view) {
      // Every settings button notifies the activity before it opens the system screen.
      dialog.activity.onSettingsChanged();
      dialog.context.startActivity(new Intent("android.settings.AIRPLANE_MODE_SETTINGS"));
   }
}
