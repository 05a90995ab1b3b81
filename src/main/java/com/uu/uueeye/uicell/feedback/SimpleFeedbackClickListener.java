/*
 * Sends a tap in SimpleFeedbackDialog to the CellFeedback screen's static photo actions, passing
 * the dialog's feedback screen, then dismisses the dialog whatever the position.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;
import android.widget.AdapterView;

final class SimpleFeedbackClickListener
  implements AdapterView.OnItemClickListener
{
  final SimpleFeedbackDialog dialog;

  SimpleFeedbackClickListener(SimpleFeedbackDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long rowId)
  {
    switch (position)
    {
    case 0:
      CellFeedback.takePhoto(this.dialog.feedback);
      break;
    case 1:
      CellFeedback.pickPhoto(this.dialog.feedback);
      break;
    // Any position other than 0 or 1 only closes the dialog.
    default:
      break;
    }
    this.dialog.dismiss();
  }
}
