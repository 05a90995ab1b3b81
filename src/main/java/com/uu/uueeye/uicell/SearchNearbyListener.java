/*
 * Opens the nearby search around the current position. map.resumed guards against starting it
 * twice. The flag is set before the launch and reset here only if an exception occurs, so a failed
 * attempt can be retried. The start point defaults to a fixed point and is replaced by the
 * current-location contact when that contact is usable. Any open CellSearchArround is first
 * unwound with ExitToActivityBefore. A new one is then started with an address label.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

import com.solvevel.android.util.GeoPoint;
import com.uu.lib.overlay2.LocationInfoFactory;
import com.uu.lib.label.Contact;
import com.uu.uueeye.state.ActiveFlag;
import com.uu.uueeye.state.StartPoint;
import com.uu.uueeye.uicell.base.CellViewBase;

final class SearchNearbyListener implements View.OnClickListener {
   SearchNearbyListener(CellMainMap map) {
      this.map = map;
   }

   final CellMainMap map;

   public final void onClick(View view) {
      Intent intent;
      try {
         if (!map.resumed) {
            map.resumed = true;
            // Fallback point used when no current location is available
            GeoPoint point = new GeoPoint(367782605, 1072863929);
            Contact contact = LocationInfoFactory.fromCurrentLocation();
            // A null contact, or a latitude or longitude of zero or below, keeps the fallback
            // point.
            if (contact != null && contact.getLatitude() > 0 && contact.getLongitude() > 0) {
               point = new GeoPoint(contact.getLatitude(), contact.getLongitude());
            }
            StartPoint.setPoint(point);
            ActiveFlag.setActive(true);
            if (CellViewBase.IsActivityOpened(CellSearchArround.class)) {
               CellViewBase.ExitToActivityBefore(CellSearchArround.class);
            }
            intent = new Intent();
            intent.setClass(map, CellSearchArround.class);
            intent.putExtra("address", "当前位置");
            map.startActivity(intent);
         }
      } catch (Exception ex) {
         ex.printStackTrace();
         map.resumed = false;
      }
   }
}
