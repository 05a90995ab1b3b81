/*
 * Opens the map view for a tapped message after marking it read.
 */
package com.uu.uueeye.uicell.ptt;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.evaluation.Comment;
import com.uu.engine.user.evaluation.db.PttMessageRepository;
import com.uu.uueeye.state.AppSession;

final class MessageItemClickListener implements AdapterView.OnItemClickListener {
  final CellPTTMessages messages;

  MessageItemClickListener(CellPTTMessages messages) {
    this.messages = messages;
  }

  /**
   * Mark the tapped message read and open the messages map at its
   * position.
   */
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
    // Guards against a stale index when records shrank after the list was drawn; a null entry is
    // ignored as well.
    if (messages.records.size() > index) {
      Comment record = (Comment) messages.records.get(index);
      if (record != null) {
        PttMessageRepository.getInstance().markRead(record.getUid());
        // The same list object is shared through AppSession so the map screen can find the entry
        // at the "position" extra; a tap on index 3, for example, passes position 3 into that
        // list.
        AppSession.itemList = messages.records;
        Intent intent = new Intent();
        intent.setClass(messages, CellPTTMessagesMap.class);
        intent.putExtra("position", index);
        messages.startActivity(intent);
      }
    }
  }
}
