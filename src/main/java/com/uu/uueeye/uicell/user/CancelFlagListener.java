/*
 * Clears the photo-processing flag on CellUserDetailInfo when the dialog it is attached to is
 * cancelled.
 */
package com.uu.uueeye.uicell.user;

import android.content.DialogInterface;

/**
 * 监听器.取消时将正在处理的Flag置为false
 */
final class CancelFlagListener implements DialogInterface.OnCancelListener {
    CancelFlagListener(CellUserDetailInfo detailInfo) {
        this.detailInfo = detailInfo;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.detailInfo.isProcessingPhoto = false;
    }

    final CellUserDetailInfo detailInfo;
}
