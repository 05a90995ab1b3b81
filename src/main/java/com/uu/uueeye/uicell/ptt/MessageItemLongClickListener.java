/*
 * Long-press handler on the message list that opens the delete confirmation for the pressed
 * message.
 */
package com.uu.uueeye.uicell.ptt;

import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.evaluation.Comment;

final class MessageItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final CellPTTMessages messages;

  MessageItemLongClickListener(CellPTTMessages messages) {
    this.messages = messages;
  }

  /**
   * Opens the per-message delete confirmation dialog.
   */
  @Override
  public final boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
    if (messages.records.size() > index) {
      Comment record = (Comment) messages.records.get(index);
      if (record != null) {
        // A previous dialog still showing in loader is dismissed before the field is replaced.
        if ((messages.loader != null) && (messages.loader.isShowing())) {
          messages.loader.dismiss();
        }
        messages.loader = new DeleteMessageDialog(messages, messages, record);
        messages.loader.show();
      }
    }
    // Returning true consumes the long press even for an out-of-range or null entry, so the normal
    // item click does not also fire.
    return true;
  }
}
