/*
 * Background query for the user's service state, sent along with a position.
 */
package com.uu.uueeye.uicell.ptt;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.evaluation.EvaluationItem;
import com.uu.engine.user.evaluation.EvaluationSync;
import com.uu.lib.overlay2.LocationInfoFactory;
import com.uu.lib.overlay2.SavedInfoReader;
import com.uu.lib.label.Contact;

final class PriceQueryTask implements Runnable {
  final CellPTTPay activity;

  PriceQueryTask(CellPTTPay activity) {
    this.activity = activity;
  }

  /**
   * Worker thread resolving a current location, querying the server for
   * the user's active evaluation item and forwarding the result back to
   * the UI thread.
   */
  @Override
  public final void run() {
    try {
      int latitude = 0;
      int longitude = 0;
      Contact contact = LocationInfoFactory.fromCurrentLocation();
      if (contact != null) {
        latitude = contact.getLatitude();
        longitude = contact.getLongitude();
      }
      // A 0 in either coordinate counts as no fix. A valid saved location is tried next, and the
      // default location is the last fallback.
      if ((latitude == 0) || (longitude == 0)) {
        GeoPoint location = SavedInfoReader.loadUserLocation();
        if ((location != null) && (location.isValid())) {
          latitude = location.getLatitude();
          longitude = location.getLongitude();
        } else {
          latitude = SavedInfoReader.defaultLocation().getLatitude();
          longitude = SavedInfoReader.defaultLocation().getLongitude();
        }
      }
      // The integer coordinates are divided by 3600 and then by 2560, which is 9,216,000 in all,
      // so a stored value of 9,216,000 is sent as 1.0.
      EvaluationItem result = EvaluationSync.getInstance().getTelStatus(
          latitude / 3600.0 / 2560.0,
          longitude / 3600.0 / 2560.0);
      // Cleared only when the query returned; an exception leaves pendingReload as it was.
      activity.pendingReload = false;
      activity.runOnUiThread(new PriceQueryResultTask(this, result));
    } catch (Exception e) {
      e.printStackTrace();
      activity.runOnUiThread(new PriceQueryFailedTask(this));
    }
  }
}
