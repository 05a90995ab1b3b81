/*
 * Finishes the pay-order activity when its close button is tapped; no payment state is touched.
 */
package com.uu.uueeye.uicell.ptt;

import android.view.View;

final class CloseOrderClickListener implements View.OnClickListener {
  final CellPTTPayOrder activity;

  CloseOrderClickListener(CellPTTPayOrder activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.finish();
  }
}
