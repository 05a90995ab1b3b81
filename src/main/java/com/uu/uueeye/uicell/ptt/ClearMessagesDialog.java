/*
 * Confirmation dialog that asks before clearing all messages on the messages screen. Tapping
 * outside closes it. The confirm button hands off to ClearConfirmClickListener, and the cancel
 * button only dismisses it.
 */
package com.uu.uueeye.uicell.ptt;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

final class ClearMessagesDialog extends Dialog {
  /**
   * The screen the dialog belongs to; the confirm chain reaches its resources, records and
   * refreshList through this field.
   */
  final CellPTTMessages messages;
  protected Context context;

  public ClearMessagesDialog(CellPTTMessages messages, Context context) {
    super(context, R.style.Dialog);
    this.messages = messages;
    this.context = context;
    this.setCanceledOnTouchOutside(true);
  }

  /**
   * Confirmation dialog for "clear all".
   */
  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.confirm_dialog);
    TextView titleText = (TextView) this.findViewById(R.id.contentTip);
    titleText.setText("确定清除所有一键通消息?");
    DisplayUtil.limitTextHeight(context, titleText);
    Button okButton = (Button) this.findViewById(R.id.sureBtn);
    Button cancelButton = (Button) this.findViewById(R.id.cancelBtn);
    okButton.setOnClickListener(new ClearConfirmClickListener(this));
    cancelButton.setOnClickListener(new CancelClickListener(this));
  }
}
