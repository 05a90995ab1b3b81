/*
 * Cancel button of the clear-history dialog: it only dismisses the dialog and leaves the stored
 * history untouched.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class ClearHistoryCancelClick implements View.OnClickListener
  {
    ClearHistoryCancelClick(ClearHistoryDialog4 dialog)
    {
      this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
      dialog.dismiss();
    }

    final ClearHistoryDialog4 dialog;
  }
