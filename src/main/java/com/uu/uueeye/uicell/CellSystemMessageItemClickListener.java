package com.uu.uueeye.uicell;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.message.model.SystemMessage;

final class CellSystemMessageItemClickListener implements AdapterView.OnItemClickListener {
    final CellSystemMessage message;

    CellSystemMessageItemClickListener(CellSystemMessage message) {
        this.message = message;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as the index into messages.
        SystemMessage msg = (SystemMessage) message.messages.get(position);
        
        // Opening an unread message marks it read and sets result RESULT_OK so the caller
        // gets a changed result. Read messages leave the result alone.
        if (msg.getReadFlag() == 0) {
            message.messageManager.markRead(msg.getId());
            message.setResult(Activity.RESULT_OK);
        }
        
        // The detail screen gets only the message text, under "context".
        Intent intent = new Intent();
        intent.putExtra("context", msg.getContext());
        intent.setClass(message, CellSystemMessageDetail.class);
        message.startActivity(intent);
    }
}
