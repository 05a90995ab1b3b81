/*
 * Handles a tap in the photo options list: the row position picks a static photo action on the
 * dialog's owning activity, and the dialog is then dismissed if it is still showing.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;
import android.widget.AdapterView;

/**
 * 照片选项监听器
 * 
 * 
 */
final class PhotoOptionItemClickListener implements AdapterView.OnItemClickListener {
    
    /**
     * 所属Dialog
     */
    final PhotoOptionsDialog dialog;
    
    /**
     *  @param dialog 所属Dialog
     */
    PhotoOptionItemClickListener(PhotoOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions follow the row order built in PhotoOptionsDialog.onCreate: 0 picks from the
        // album, 1 takes a photo, 2 marks the photo deleted; reordering those rows changes which
        // action runs.
        switch (position) {
        case 0:// 从相册中挑选
        	CellPlaceUpdateRecoveryInfo.pickPhoto(dialog.owner);
            break;
        case 1:// 现在拍一张
        	CellPlaceUpdateRecoveryInfo.takePhoto(dialog.owner);
            break;
        case 2://删除照片
        	CellPlaceUpdateRecoveryInfo.markPhotoDeleted(dialog.owner);
        default:
            break;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    
}
