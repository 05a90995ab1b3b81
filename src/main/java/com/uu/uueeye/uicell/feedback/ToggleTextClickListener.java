/*
 * Switches the picture viewer's description between two lines with an end ellipsis and up to 100
 * lines with no ellipsis, keeping track of the current form in descriptionState.
 */
package com.uu.uueeye.uicell.feedback;

import android.text.TextUtils;
import android.view.View;

final class ToggleTextClickListener
  implements View.OnClickListener
{
  final CellFeedbackPictureViewPager activity;

  ToggleTextClickListener(CellFeedbackPictureViewPager activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // 1 = collapsed to two lines, 2 = expanded
    switch (this.activity.descriptionState)
    {
    // Any state other than 1 or 2 returns without touching the view.
    default:
      return;
    case 1:
      this.activity.descriptionState = 2;
      this.activity.descriptionView.setMaxLines(100);
      this.activity.descriptionView.setEllipsize(null);
      return;
    // State 2 has no body and falls out of the switch into the collapse code below it.
    case 2:
    }
    this.activity.descriptionState = 1;
    this.activity.descriptionView.setMaxLines(2);
    this.activity.descriptionView.setEllipsize(TextUtils.TruncateAt.END);
  }
}
