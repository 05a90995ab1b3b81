package com.uu.lib.uiactor;

import android.view.View;

final class DialogDismissClickListener
  implements View.OnClickListener
{
  final AddEeyeDialog dialog;

  DialogDismissClickListener(AddEeyeDialog paramAddEeyeDialog)
  {
    this.dialog = paramAddEeyeDialog;
  }

  public final void onClick(View paramView)
  {
    // Dismisses the AddEeyeDialog. The clicked view is ignored.
    this.dialog.dismiss();
  }
}
