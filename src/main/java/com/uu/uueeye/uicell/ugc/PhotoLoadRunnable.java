package com.uu.uueeye.uicell.ugc;

import android.app.Activity;
import android.view.View;

import com.uu.engine.user.correction.PoiCorrectionManager;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * 图片加载结果显示
 * 
 * 
 */
final class PhotoLoadRunnable implements Runnable {
    
    /**
     * 加载结果
     */
    final boolean success;
    
    /**
     * 所属Activity
     */
    final CellPlaceRecoveryRslt activity;
    
    /**
     * @param activity 所属Activity
     * @param success 加载结果
     */
    PhotoLoadRunnable(CellPlaceRecoveryRslt activity, boolean success) {
        this.activity = activity;
        this.success = success;
    }

    /**
     * Touches views, so it must run on the UI thread. Both outcomes end with the progress bar
     * hidden.
     */
    @Override
    public final void run() {
        if (success) {
            // 加载成功后显示图片
            activity.getIntent().putExtra("infoId", activity.ugcInfo.getInfoId());
            activity.setResult(Activity.RESULT_OK, activity.getIntent());
            PoiCorrectionManager.getInstance();
            // Reloads the record by the same infoId so that the thumbnail downloadPhoto stored is
            // picked up.
            activity.ugcInfo = PoiCorrectionManager.loadCorrection(activity.ugcInfo.getInfoId());
            // A null or empty thumbnail path leaves the current photo as it is.
            if (activity.ugcInfo.getPlaceInfo().localPhotoSmall != null 
                    && !"".equals(activity.ugcInfo.getPlaceInfo().localPhotoSmall)) {
                activity.showPhoto(activity.ugcInfo.getPlaceInfo().localPhotoSmall);
            }
        } else {
            UIActivity.showToast("\u56fe\u7247\u52a0\u8f7d\u5931\u8d25");
        }
        // The null check covers the case where no progress bar was set up.
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
    
}
