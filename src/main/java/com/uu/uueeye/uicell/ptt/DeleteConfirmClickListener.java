/*
 * Confirm handler for the single-message delete dialog. It shows a progress dialog on the messages
 * screen and runs DeleteMessageTask on a new thread, which reads the message through this
 * listener's dialog field.
 */
package com.uu.uueeye.uicell.ptt;

import android.view.View;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class DeleteConfirmClickListener implements View.OnClickListener {
  final DeleteMessageDialog dialog;

  DeleteConfirmClickListener(DeleteMessageDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    String pleaseWait = dialog.messages.getResources().getString(R.string.please_wait);
    UIActivity.showDialog(dialog.messages, pleaseWait, "数据删除中...", true, true, null);
    new Thread(new DeleteMessageTask(this)).start();
  }
}
