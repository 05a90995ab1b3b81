/*
 * Confirmation dialog shown on a long press of one message. It keeps that message so the delete
 * task can send its uid. Tapping outside closes it, and the confirm button starts the deletion
 * through DeleteConfirmClickListener.
 */
package com.uu.uueeye.uicell.ptt;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.engine.user.evaluation.Comment;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

final class DeleteMessageDialog extends Dialog {
  final CellPTTMessages messages;
  protected Context context;
  /**
   * The message chosen by MessageItemLongClickListener. DeleteMessageTask reads its uid on the
   * worker thread, so it must stay set while the deletion runs.
   */
  Comment item;

  public DeleteMessageDialog(CellPTTMessages messages, Context context, Comment item) {
    super(context, R.style.Dialog);
    this.messages = messages;
    this.context = context;
    this.item = item;
    this.setCanceledOnTouchOutside(true);
  }

  /**
   * Confirmation dialog for deleting the single message held in
   * {@code item}.
   */
  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.confirm_dialog);
    TextView titleText = (TextView) this.findViewById(R.id.contentTip);
    titleText.setText("确定删除一键通消息?");
    DisplayUtil.limitTextHeight(context, titleText);
    Button okButton = (Button) this.findViewById(R.id.sureBtn);
    Button cancelButton = (Button) this.findViewById(R.id.cancelBtn);
    okButton.setOnClickListener(new DeleteConfirmClickListener(this));
    cancelButton.setOnClickListener(new DismissClickListener2(this));
  }
}
