/*
 * Returns from the photo viewer to the map screen by calling CellPlacePhotoLook.ExitToActivity
 * with the class from MapState; when no map class is set, the click does nothing.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class PlacePhotoExitClickListener implements View.OnClickListener {

    final CellPlacePhotoLook owner;

    PlacePhotoExitClickListener(CellPlacePhotoLook cellPlacePhotoLook) {
        super();
        this.owner = cellPlacePhotoLook;

    }

    public final void onClick(View v) {
        Class mapClass = MapState.getMapClass();
        if(mapClass != null)
            CellPlacePhotoLook.ExitToActivity(mapClass);
    }
}
