/*
 * A long press on a system message stores that message in currentMessage and opens the save
 * dialog; returning true consumes the press.
 */
package com.uu.uueeye.uicell;

import com.uu.engine.user.message.model.SystemMessage;
import android.view.View;
import android.widget.AdapterView;

final class CellSystemMessageItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CellSystemMessage message;

    CellSystemMessageItemLongClickListener(CellSystemMessage message) {
        this.message = message;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // This must be set before show, because the save dialog's ok listener copies its fields
        // from currentMessage.
        message.currentMessage = (SystemMessage) message.messages.get(position);
        new CellSystemMessageSaveDialog(message, message).show();
        return true;
    }
}
