package com.uu.uueeye.uicell.feedback;

import android.view.View;

import com.uu.uueeye.state.MapState;

/**
 * Exit button. The target comes from MapState.getMapClass() at click time, not when the listener
 * is built.
 */
final class ChooseLocationExitListener
  implements View.OnClickListener
{
  final CellFeedbackChooseLocation activity;

  ChooseLocationExitListener(CellFeedbackChooseLocation activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    CellFeedbackChooseLocation.ExitToActivity(MapState.getMapClass());
  }
}
