/*
 * Starts adding an eeye at the current map center. A RankedPoi is built from the center and a
 * heading derived from the map rotation. If the repository already holds an eeye near that point,
 * a toast shows; otherwise CellAddUueeye is started for result with request code 1, carrying lon,
 * lat, angle and a from tag. pendingLoad blocks a second click while this runs.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.eeye.db.UserEeyeRepository;
import com.uu.model.RankedPoi;
import com.uu.uueeye.R;

final class EeyeAddIntentListener implements View.OnClickListener {
    
    EeyeAddIntentListener(CellCollectionEeyeMap eyeMap) {
        this.map = eyeMap;
    }

    public final void onClick(View view) {
        if (!map.pendingLoad) {
            map.pendingLoad = true;
            RankedPoi poi = new RankedPoi();
            // rotateAngle is in radians, and *180/π turns it into degrees, e.g. π/2 gives 90,
            // which is added to scaleFactor and wrapped with % 360. A negative sum stays negative
            // because Java's % keeps the sign, and the int cast truncates any fraction.
            poi.setStatus((int) ((CellCollectionEeyeMap.scaleFactor + map.mapView.drawParameter.rotateAngle * 180F / Math.PI) % 360.0));
            poi.location = new GeoPoint(map.mapView.getMapCenter().latitude, map.mapView.getMapCenter().longitude);
            if (UserEeyeRepository.getInstance().hasNearbyEeye(poi)) {
                CellCollectionEeyeMap.showToast(map.getString(R.string.eye_added_nearby_tip));
                map.saveScale = true;
            } else {
                Intent intent = new Intent();
                intent.setClass(map, com.uu.uueeye.uicell.CellAddUueeye.class);
                intent.putExtra("lon", map.mapView.getMapCenter().longitude);
                intent.putExtra("lat", map.mapView.getMapCenter().latitude);
                intent.putExtra("angle", poi.getStatus());
                intent.putExtra("from", "CellCollectionEeyeMap");
                map.startActivityForResult(intent, 1);
            }
            map.pendingLoad = false;
        }
    }
    
    final CellCollectionEeyeMap map;
}
