/*
 * UI-thread step run after a photo load for CellPlaceUpdateRecoveryInfo. On success it sets
 * RESULT_OK with the record's infoId, reloads the record and shows its thumbnail; on failure it
 * shows a toast and gives showPhoto null.
 */
package com.uu.uueeye.uicell.ugc;

import android.app.Activity;
import android.content.Intent;

import com.uu.engine.user.correction.PoiCorrectionManager;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * 图片加载结果显示
 * 
 * 
 */
final class PhotoLoadResultRunnable implements Runnable {
    
    /**
     * 加载结果
     */
    final boolean success;
    

    final CellPlaceUpdateRecoveryInfo activity;
    /**
     * @param activity 所属Activity
     * @param success 加载结果
     */
    PhotoLoadResultRunnable(CellPlaceUpdateRecoveryInfo activity, boolean success) {
        this.activity=activity;
        this.success = success;
    }

    @Override
    public final void run() {
        if (success) {
            // 加载成功后显示图片
        	Intent intent=activity.getIntent();
            // The infoId is added to the activity's own launching intent, and that intent becomes
            // its result, so the caller gets the id when this page finishes.
            intent.putExtra("infoId", activity.poiInfo.getInfoId());
        	activity.setResult(Activity.RESULT_OK,intent);
            PoiCorrectionManager.getInstance();
            // Reloads by the same infoId to pick up the thumbnail downloadPhoto stored.
            activity.poiInfo = PoiCorrectionManager.loadCorrection(activity.poiInfo.getInfoId());
            // A null or empty thumbnail path leaves the photo view as it is.
            if (activity.poiInfo.getPlaceInfo().localPhotoSmall != null 
                    && !"".equals(activity.poiInfo.getPlaceInfo().localPhotoSmall)) {
                CellPlaceUpdateRecoveryInfo.showPhoto(activity, activity.poiInfo.getPlaceInfo().localPhotoSmall);
            }
        } else {
            UIActivity.showToast("\u56fe\u7247\u52a0\u8f7d\u5931\u8d25");
            // This is the same showPhoto(null) call that the photo-removal click in
            // UpdateRecoveryClickListener makes.
            CellPlaceUpdateRecoveryInfo.showPhoto(activity, null);
        }
    }
    
}
