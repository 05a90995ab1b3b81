/*
 * Downloads the photo for the owner's correction record by its info id and hands the success flag
 * to CellPlaceRecoveryRslt.notifyPhotoLoaded. It uses downloadPhoto, not the downloadBigPhoto call
 * of the photo viewer.
 */
package com.uu.uueeye.uicell.ugc;

import com.uu.engine.user.correction.PoiCorrectionManager;

final class PlaceRecoveryResultRunnable
    implements Runnable {

    final CellPlaceRecoveryRslt owner;

    PlaceRecoveryResultRunnable(CellPlaceRecoveryRslt cellPlaceRecoveryRslt) {
        super();
        this.owner = cellPlaceRecoveryRslt;

    }

    public final void run() {
        String name = owner.ugcInfo.getInfoId();
        boolean loaded = PoiCorrectionManager.getInstance().downloadPhoto(name);
        CellPlaceRecoveryRslt.notifyPhotoLoaded(owner, loaded);
    }
}
