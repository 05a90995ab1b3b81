/*
 * Closes the main map activity when the bound view is clicked.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class FinishMapListener implements View.OnClickListener {
   FinishMapListener(CellMainMap map) {
      this.map = map;
   }

   final CellMainMap map;

   public final void onClick(View view) {
      map.finish();
   }
}
