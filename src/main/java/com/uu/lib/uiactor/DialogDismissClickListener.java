/*
 * Click listener that only dismisses the AddEeyeDialog it was built with, whatever view was
 * clicked.
 */
package com.uu.lib.uiactor;

import android.view.View;

final class DialogDismissClickListener
  implements View.OnClickListener
{
  final AddEeyeDialog dialog;

  DialogDismissClickListener(AddEeyeDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
