/*
 * Dismisses the download exit confirmation dialog without exiting, so the program keeps running.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class CancelExitListener implements View.OnClickListener {
   CancelExitListener(DownloadExitDialog dialog) {
      this.dialog = dialog;
   }

   final DownloadExitDialog dialog;

   public final void onClick(View view) {
      dialog.dismiss();
   }
}
