/*
 * Opens CellPlacePhotoLook for the recovery result's record, passing the whole ugcInfo object as
 * the "ugcInfo" extra.
 */
package com.uu.uueeye.uicell.ugc;

import android.content.Intent;
import android.view.View;

/**
 * 查看找回图片
 * 
 * 
 */
final class RecoveryPhotoClickListener implements View.OnClickListener {

    /**
     * 所属Activity
     */
    final CellPlaceRecoveryRslt activity;

    /**
     * @param activity 所属Activity
     */
    RecoveryPhotoClickListener(CellPlaceRecoveryRslt activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("ugcInfo", activity.ugcInfo);
        intent.setClass(activity, CellPlacePhotoLook.class);
        // Request code 0 is a literal here rather than a RequestCode value; the result comes back
        // to this activity's onActivityResult.
        activity.startActivityForResult(intent, 0);
    }

}
