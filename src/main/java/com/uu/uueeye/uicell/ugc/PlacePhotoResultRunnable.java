/*
 * Applies the outcome of a large-photo download to CellPlacePhotoLook. On success, it reloads the
 * correction record and shows its large local photo; on failure, it shows a toast. In both cases
 * it hides the progress bar.
 */
package com.uu.uueeye.uicell.ugc;

import android.app.Activity;
import android.view.View;

import com.uu.engine.user.correction.PoiCorrectionManager;
import com.uu.uueeye.uicell.base.UIActivity;

final class PlacePhotoResultRunnable
    implements Runnable {

    final CellPlacePhotoLook owner;
    final boolean success;

    PlacePhotoResultRunnable(CellPlacePhotoLook cellPlacePhotoLook, boolean success) {
        super();
        this.owner = cellPlacePhotoLook;

        this.success = success;
    }

    public final void run() {
        if(success) {
            // RESULT_OK tells the caller the photo was fetched.
            owner.setResult(Activity.RESULT_OK);
            // Reloading replaces ugcInfo so that the large-photo path recorded after the download
            // is seen.
            owner.ugcInfo = PoiCorrectionManager.getInstance().loadCorrection(owner.ugcInfo.getInfoId());
            // A null or empty path means there is nothing to show, although the result stays
            // RESULT_OK.
            if(owner.ugcInfo.getPlaceInfo().localPhotoBig != null && !"".equals(owner.ugcInfo.getPlaceInfo().localPhotoBig))
                owner.showPhoto(owner.ugcInfo.getPlaceInfo().localPhotoBig);
        } else {
            UIActivity.showToast("\u56FE\u7247\u52A0\u8F7D\u5931\u8D25");
        }
        // The progress bar may be absent, hence the null check before hiding it.
        if(owner.progressBar != null)
            owner.progressBar.setVisibility(View.GONE);
    }
}
