package com.uu.uueeye.uicell;

import android.app.Activity;
import com.uu.uueeye.R;

import android.view.View;

import com.uu.engine.user.message.model.SystemMessage;
import com.uu.uueeye.uicell.base.UIActivity;

final class CellSystemMessageSaveDialogOkClickListener implements View.OnClickListener {
    final CellSystemMessageSaveDialog dialog;

    CellSystemMessageSaveDialogOkClickListener(CellSystemMessageSaveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Copies id, text, read flag, title and time from currentMessage into a new
            // SystemMessage. The message is stored already: saving replaces its row (delete by
            // id, then add), so the list holds it once.
            SystemMessage msg = new SystemMessage();
            msg.setId(dialog.message.currentMessage.getId());
            msg.setContext(dialog.message.currentMessage.getContext());
            msg.setReadFlag(dialog.message.currentMessage.getReadFlag());
            msg.setTitle(dialog.message.currentMessage.getTitle());
            msg.setTime(dialog.message.currentMessage.getTime());
            
            if (dialog.message.messageManager.delete(msg) && dialog.message.messageManager.add(msg)) {
                // Result -1 is set only when the saved message was unread; the UI post and success
                // toast happen either way.
                if (msg.getReadFlag() == 0) {
                    dialog.message.setResult(Activity.RESULT_OK);
                }
                UIActivity.UIPostMe(1561);
                UIActivity.showToast(R.string.starSuccess);// 收藏成功
            } else {
                UIActivity.showToast(R.string.starNone);// 暂无可收藏的消息
            }
        } catch (Exception ex) {
            UIActivity.showToast(R.string.starNone);// 暂无可收藏的消息
        }
        // The dialog closes on every path.
        dialog.dismiss();
    }
}
