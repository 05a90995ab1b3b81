/*
 * Dispatches clicks on the update page by view id: the location button opens the map picker, the
 * photo opens the large photo viewer, and the photo layout either removes the current photo or
 * shows the photo options. Other ids are ignored.
 */
package com.uu.uueeye.uicell.ugc;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.R;

/**
 * 更新页面元素点击
 * 
 * 
 */
final class UpdateRecoveryClickListener implements View.OnClickListener {

    /**
     * 所属Activity
     */
    final CellPlaceUpdateRecoveryInfo activity;
    
    /**
     * @param activity 所属Activity
     */
    UpdateRecoveryClickListener(CellPlaceUpdateRecoveryInfo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.location_button: 
            // The marker is cleared before the map picker opens, and the place's current lon and
            // lat are sent as its start.
            CellPlaceUpdateRecoveryInfo.clearMarker(activity);
            Intent intent = new Intent();
            intent.putExtra("lon", activity.poiInfo.getPlaceInfo().lon);
            intent.putExtra("lat", activity.poiInfo.getPlaceInfo().lat);
            intent.setClass(activity, CellPlaceSelectView.class);
            // Request codes are enum ordinals, so SELECT_POS is 0 and RESULT_PICTURE_LOOK_BIG is
            // 4; reordering RequestCode changes them.
            activity.startActivityForResult(intent, RequestCode.SELECT_POS.ordinal());
            break;
        case R.id.photo: 
            Intent intent2 = new Intent();
            // A non-empty photoPath is sent as a file path; otherwise the whole poiInfo record
            // goes as "ugcInfo".
            if (null != activity.photoPath && 
                    !"".equals(activity.photoPath)) {
                intent2.putExtra("photoFilePath", activity.photoPath);
            } else {
                intent2.putExtra("ugcInfo", activity.poiInfo);
            }
            intent2.setClass(activity, CellPlacePhotoLook.class);
            activity.startActivityForResult(intent2, RequestCode.RESULT_PICTURE_LOOK_BIG.ordinal());
            break;
        case R.id.photoLayout: 
            // With a bitmap present, the tap clears the photo, its path and the marker; without
            // one it opens the options dialog.
            if (activity.photoBitmap != null) {
                CellPlaceUpdateRecoveryInfo.showPhoto(activity, null);
                CellPlaceUpdateRecoveryInfo.clearPhotoPath(activity);
                CellPlaceUpdateRecoveryInfo.clearMarker(activity);
                // Only an error report has the flagged fields that refreshFields redraws, as in onCreate.
                if (1 == activity.poiInfo.getType()) {
                    activity.refreshFields();
                }
            } else {
                PhotoOptionsDialog dialog = new PhotoOptionsDialog(
                        activity, activity);
                dialog.show();
            }
            break;
        default:
            break;
        }
    }
    
}
