/*
 * Opens the name search screen from the main map. FLAG_ACTIVITY_SINGLE_TOP reuses an instance
 * already at the top of the stack. FLAG_ACTIVITY_NO_USER_ACTION keeps the map from receiving
 * onUserLeaveHint for this switch.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

final class OpenSearchListener implements View.OnClickListener {
   OpenSearchListener(CellMainMap map) {
      this.map = map;
   }

   final CellMainMap map;

   public final void onClick(View view) {
      Intent intent = new Intent();
      intent.setClass(map, CellSearchNameViewPager.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
      map.startActivity(intent);
   }
}
