/*
 * Click handler that closes the location-choosing activity it was built with by calling finish on
 * it.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;

final class ChooseLocationBackListener
  implements View.OnClickListener
{
  final CellFeedbackChooseLocation activity;

  ChooseLocationBackListener(CellFeedbackChooseLocation activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
