/*
 * Runnable that shows a toast with the path of the File it was given when it was constructed.
 */
package com.uu.uueeye.uicell.feedback;

import com.uu.uueeye.uicell.base.UIActivity;

import java.io.File;

final class SavedPathToastTask
  implements Runnable
{
  final CellFeedbackPictureViewPager activity;
  final File file;

  SavedPathToastTask(CellFeedbackPictureViewPager activity, File file)
  {
    this.activity = activity;
    this.file = file;
  }

  @Override
  public final void run()
  {
    UIActivity.showToast("图片保存为:" + this.file.getPath());
  }
}
