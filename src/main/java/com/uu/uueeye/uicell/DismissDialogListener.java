/*
 * Closes whichever dialog raised the button callback, using the DialogInterface passed in rather
 * than a stored reference.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
   DismissDialogListener(CellAbout about) {
      this.about = about;
   }

   final CellAbout about;

   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
