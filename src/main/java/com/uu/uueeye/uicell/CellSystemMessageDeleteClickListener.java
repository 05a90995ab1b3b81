/*
 * On a delete click, the confirm dialog opens only if messageManager reports stored messages; if
 * none are stored, a long fixed toast is shown and nothing opens.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import android.widget.Toast;

final class CellSystemMessageDeleteClickListener implements View.OnClickListener {
    final CellSystemMessage message;
    
    CellSystemMessageDeleteClickListener(CellSystemMessage message) {
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        if (message.messageManager.getStoredCount() > 0) {
            new CellSystemMessageDeleteConfirmDialog(message, message).show();
        } else {
            Toast.makeText(message, "当前没有系统消息", Toast.LENGTH_LONG).show();
        }
    }
}
