package com.uu.uueeye.uicell.ptt;

import android.view.View;

import com.uu.engine.user.evaluation.Comment;
import com.uu.uueeye.R;

final class MessageOptionsClickListener implements View.OnClickListener {
  final CellPTTMessages messages;

  MessageOptionsClickListener(CellPTTMessages messages) {
    this.messages = messages;
  }

  /**
   * Open the dialog for the message whose options button was tapped.
   * The index is stashed in the view's tag.
   */
  @Override
  public final void onClick(View view) {
    try {
      // A missing tag or a negative index throws. The catch below swallows it, so the tap does
      // nothing.
      int position = (Integer) view.getTag(R.string.tag_group_position);
      // An index past the end of records is ignored, as is a null record.
      if (position < messages.records.size()) {
        Comment record = (Comment) messages.records.get(position);
        if (record != null) {
          RatingDialog dialog = new RatingDialog(messages, messages, record);
          dialog.show();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
