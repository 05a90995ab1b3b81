/*
 * Starts the shared web view screen from the messages screen; no extras are put on the intent.
 */
package com.uu.uueeye.uicell.ptt;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.CellCommonWebView;

final class OpenWebViewClickListener implements View.OnClickListener {
  final CellPTTMessages messages;

  OpenWebViewClickListener(CellPTTMessages messages) {
    this.messages = messages;
  }

  @Override
  public final void onClick(View view) {
    Intent ppt = new Intent();
    ppt.setClass(messages, CellCommonWebView.class);
    messages.startActivity(ppt);
  }
}
