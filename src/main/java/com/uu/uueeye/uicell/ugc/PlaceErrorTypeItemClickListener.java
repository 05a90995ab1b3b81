/*
 * Maps the tapped row of the error-type dialog to an owner action: 0 takePhoto, 1
 * pickPhotoFromGallery, 2 showPictureExample. It then dismisses the dialog if it is still showing.
 * Other positions only dismiss.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;
import android.widget.AdapterView;

/**
 * 窗口中列表项目的触发事件
 *
 */
final class PlaceErrorTypeItemClickListener implements AdapterView.OnItemClickListener {
    
    final PlaceErrorTypeDialog dialog;
    
    PlaceErrorTypeItemClickListener(PlaceErrorTypeDialog placeErrorTypeDialog) {
        dialog = placeErrorTypeDialog;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
        case 0:
            dialog.owner.takePhoto();
            break;
        case 1:
            dialog.owner.pickPhotoFromGallery();
            break;
        case 2:
            dialog.owner.showPictureExample();
            break;
        default:
            // do nothing
        }
        
        // 关闭窗口
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
