package com.uu.uueeye.uicell.feedback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.state.DisplayUtil;

/**
 * Confirmation before clearing all messages. Confirm runs ClearConfirmClickListener, and cancel
 * only closes the dialog.
 */
final class ClearConfirmDialog extends Dialog
{
  final CellFeedback feedback;
  protected Context context;

  public ClearConfirmDialog(CellFeedback feedback, Context context)
  {
    super(context, 2131427390);
    this.feedback = feedback;
    this.context = context;
    // Touching outside the dialog cancels it, the same way the cancel button does.
    setCanceledOnTouchOutside(true);
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2130903079);
    TextView messageView = (TextView)findViewById(2131492990);
    messageView.setText(2131361918);
    DisplayUtil.limitTextHeight(this.feedback, messageView);
    Button confirmButton = (Button)findViewById(2131492976);
    Button cancelButton = (Button)findViewById(2131492977);
    confirmButton.setOnClickListener(new ClearConfirmClickListener(this));
    cancelButton.setOnClickListener(new DismissClickListener(this));
  }
}
