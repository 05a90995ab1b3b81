/*
 * Cancel button handler for the clear-all confirmation; it only closes the dialog and deletes
 * nothing.
 */
package com.uu.uueeye.uicell.ptt;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
  final ClearMessagesDialog owner;

  CancelClickListener(ClearMessagesDialog owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    owner.dismiss();
  }
}
