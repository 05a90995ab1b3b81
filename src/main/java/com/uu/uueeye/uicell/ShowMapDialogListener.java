/*
 * Shows a fresh MapSettingsDialog, first dismissing and dropping any earlier one, so
 * map.settingsDialog holds at most one. The swap is synchronized on the map activity, and any
 * exception is only printed.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.lib.uiactor.MapSettingsDialog;

final class ShowMapDialogListener implements View.OnClickListener {
   ShowMapDialogListener(CellMainMap map) {
      this.map = map;
   }

   final CellMainMap map;

   public final void onClick(View view) {
      try {
         synchronized (map) {
            if (map.settingsDialog != null) {
               map.settingsDialog.dismiss();
               map.settingsDialog = null;
            }
            map.settingsDialog = new MapSettingsDialog(map);
            map.settingsDialog.show();
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }
}
