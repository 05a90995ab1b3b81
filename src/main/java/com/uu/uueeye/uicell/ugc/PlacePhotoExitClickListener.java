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
        // Jumps back to the map activity. Does nothing when MapState gives no map class.
        Class class1 = MapState.getMapClass();
        if(class1 != null)
            CellPlacePhotoLook.ExitToActivity(class1);
    }
}
