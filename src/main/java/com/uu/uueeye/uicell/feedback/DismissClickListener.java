/*
 * Cancel handler for ClearConfirmDialog; it only closes the dialog and leaves stored messages
 * untouched.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;

final class DismissClickListener
  implements View.OnClickListener
{
  final ClearConfirmDialog dialog;

  DismissClickListener(ClearConfirmDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
