/*
 * Confirmation dialog for clearing all feedback messages. onCreate inflates the confirm layout,
 * sets the prompt text and caps its height against the owning CellFeedback screen, then wires the
 * confirm button to ClearConfirmClickListener and the cancel button to DismissClickListener; both
 * listeners read this dialog's feedback field back.
 */
package com.uu.uueeye.uicell.feedback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

final class ClearConfirmDialog extends Dialog
{
  final CellFeedback feedback;
  protected Context context;

  public ClearConfirmDialog(CellFeedback feedback, Context context)
  {
    super(context, R.style.Dialog);
    this.feedback = feedback;
    this.context = context;
    // A touch outside the dialog cancels it, which, like the cancel button, closes it without
    // deleting anything.
    setCanceledOnTouchOutside(true);
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.confirm_dialog);
    TextView messageView = (TextView)findViewById(R.id.contentTip);
    messageView.setText(R.string.feedback_clear_confirm);
    DisplayUtil.limitTextHeight(this.feedback, messageView);
    Button confirmButton = (Button)findViewById(R.id.sureBtn);
    Button cancelButton = (Button)findViewById(R.id.cancelBtn);
    confirmButton.setOnClickListener(new ClearConfirmClickListener(this));
    cancelButton.setOnClickListener(new DismissClickListener(this));
  }
}
