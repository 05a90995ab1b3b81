/*
 * Save button handler. It shows a modal progress dialog, then runs SavePictureTask on a new thread
 * so the save stays off the UI thread; the task closes the dialog when it finishes.
 */
package com.uu.uueeye.uicell.feedback;

import android.app.ProgressDialog;
import android.view.View;

final class SavePictureClickListener
  implements View.OnClickListener
{
  final CellFeedbackPictureViewPager activity;

  SavePictureClickListener(CellFeedbackPictureViewPager activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // The two flags make the progress dialog indeterminate and not cancelable, so it stays up
    // until the task dismisses it.
    ProgressDialog progressDialog = ProgressDialog.show(this.activity, "请等待", "图片正在保存", true, false, null);
    progressDialog.setCanceledOnTouchOutside(false);
    new Thread(new SavePictureTask(this, progressDialog)).start();
  }
}
