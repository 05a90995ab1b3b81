/*
 * Deletes the record at the dialog's group and child positions through PoiCorrectionManager. It
 * reloads the history lists only when the removal reports success, then dismisses the dialog.
 */
package com.uu.uueeye.uicell.ugc;

import com.uu.engine.user.correction.PoiCorrectionManager;
import com.uu.engine.user.correction.model.PoiInfo2;

import java.util.List;

/**
 * 删除选中的已处理记录并刷新列表
 */
final class DeleteRecordRunnable implements Runnable {
    
    final DeleteConfirmClickListener listener;

    DeleteRecordRunnable(DeleteConfirmClickListener deleteConfirmClickListener) {
        listener = deleteConfirmClickListener;
    }
    
    @Override
    public final void run() {   
            // With a null poiRecords map, nothing is removed, but the dialog is still dismissed
            // below.
            if (listener.dialog.owner.poiRecords != null) {
                List<PoiInfo2> poiInfo = (List<PoiInfo2>) listener.dialog.owner.poiRecords.get(listener.dialog.groupPosition);
                // A null group list returns early and skips the dismiss at the end, so the dialog
                // stays open.
                if (poiInfo == null) {
                    return;
                }
                PoiInfo2 info = poiInfo.get(listener.dialog.childPosition);
                PoiCorrectionManager manager = PoiCorrectionManager.getInstance();
                // removeCorrection works by infoId. If it returns false, the lists are not
                // reloaded but the dialog still closes.
                if (manager.removeCorrection(info.getInfoId())) {
                    listener.dialog.owner.loadRecords();
                }   
            }
        listener.dialog.dismiss();
    }
}
