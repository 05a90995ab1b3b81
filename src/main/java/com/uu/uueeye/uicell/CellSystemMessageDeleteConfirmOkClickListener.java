package com.uu.uueeye.uicell;

import android.app.Activity;
import com.uu.uueeye.R;

import android.util.Log;
import android.view.View;

import com.uu.uueeye.uicell.base.UIActivity;

final class CellSystemMessageDeleteConfirmOkClickListener implements View.OnClickListener {
    final CellSystemMessageDeleteConfirmDialog dialog;

    CellSystemMessageDeleteConfirmOkClickListener(CellSystemMessageDeleteConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Success depends only on getDeletableCount being above zero. Only then is result -1
            // set; 1561 is posted then and also when clearing throws part way.
            if (dialog.message.messageManager.clearAll() > 0) {
                dialog.message.setResult(Activity.RESULT_OK);
                UIActivity.UIPostMe(1561);
                UIActivity.showToast(R.string.deleteSuccessful);// 删除成功
            } else {
                UIActivity.showToast(R.string.deleteNone);// 暂无可删除的消息
            }
        } catch (Exception ex) {
            Log.e("CellSystemMessageDelete", "clearAll failed", ex);
            UIActivity.UIPostMe(1561);
            UIActivity.showToast(R.string.deleteNone);// 暂无可删除的消息
        }
        // The dialog closes on every path.
        dialog.dismiss();
    }
}
