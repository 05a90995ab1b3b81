/*
 * Downloads the large photo for the owner's correction record by its info id and passes the
 * success flag to CellPlacePhotoLook.notifyPhotoLoaded; downloadBigPhoto returns its result
 * directly, so run waits for it.
 */
package com.uu.uueeye.uicell.ugc;

import com.uu.engine.user.correction.PoiCorrectionManager;

final class PlacePhotoLoadRunnable
    implements Runnable {

    final CellPlacePhotoLook owner;

    PlacePhotoLoadRunnable(CellPlacePhotoLook cellPlacePhotoLook) {
        super();
        this.owner = cellPlacePhotoLook;

    }

    public final void run() {
        String name = owner.ugcInfo.getInfoId();
        boolean loaded = PoiCorrectionManager.getInstance().downloadBigPhoto(name);
        CellPlacePhotoLook.notifyPhotoLoaded(owner, loaded);
    }
}
