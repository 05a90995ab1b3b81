package com.uu.uueeye.uicell.ugc;

import android.view.View;

import com.uu.uueeye.R;

/**
 * 选择照片单击监听器
 * 
 * 
 */
final class PhotoPickClickListener implements View.OnClickListener {

    /**
     * 所属Activity
     */
    final CellPlaceAdd activity;
    
    /**
     * @param activity 所属Activity
     */
    PhotoPickClickListener(CellPlaceAdd activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        // Nothing happens unless checkInput allows it. The tip dialog appears only while no photo
        // is set.
        if (CellPlaceAdd.checkInput(activity)) {
            if (activity.photoBitmap == null) {
                PhotoTipDialog dialog = new PhotoTipDialog(activity, 
                        R.style.ugc_dialog, 
                        new PhotoTipCallback(this));
                dialog.show();
            } else {
                CellPlaceAdd.submit(activity);
            }
        }
    }
    
}
