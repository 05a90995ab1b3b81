/*
 * Confirm handler for the clear-all dialog. It shows a progress dialog on the messages screen,
 * then runs ClearMessagesTask on a new thread; that task's result task closes the progress dialog.
 */
package com.uu.uueeye.uicell.ptt;

import android.view.View;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class ClearConfirmClickListener implements View.OnClickListener {
  final ClearMessagesDialog owner;

  ClearConfirmClickListener(ClearMessagesDialog owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    String pleaseWait = owner.messages.getResources().getString(R.string.please_wait);
    UIActivity.showDialog(owner.messages, pleaseWait, "数据删除中...", true, true, null);
    new Thread(new ClearMessagesTask(this)).start();
  }
}
