/*
 * Background work for saving the current picture: it calls the activity's savePicture and, in the
 * finally block, dismisses the progress dialog whether the save returned normally or threw.
 */
package com.uu.uueeye.uicell.feedback;

import android.app.ProgressDialog;

final class SavePictureTask
  implements Runnable
{
  final SavePictureClickListener parent;
  final ProgressDialog progressDialog;

  SavePictureTask(SavePictureClickListener parent, ProgressDialog progressDialog)
  {
    this.parent = parent;
    this.progressDialog = progressDialog;
  }

  @Override
  public final void run()
  {
    try
    {
      CellFeedbackPictureViewPager.savePicture(this.parent.activity);
      return;
    }
    catch (Exception e)
    {
      // A failure is only printed here, and no toast is shown from this task.
      e.printStackTrace();
    }
    finally
    {
      this.progressDialog.dismiss();
    }
  }
}
