/*
 * Close handler that finishes the messages activity.
 */
package com.uu.uueeye.uicell.ptt;

import android.view.View;

final class CloseActivityClickListener implements View.OnClickListener {
  final CellPTTMessages messages;

  CloseActivityClickListener(CellPTTMessages messages) {
    this.messages = messages;
  }

  @Override
  public final void onClick(View view) {
    messages.finish();
  }
}
