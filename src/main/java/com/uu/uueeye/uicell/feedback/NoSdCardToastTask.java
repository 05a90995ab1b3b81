/*
 * Runnable that shows one fixed toast through UIActivity.showToast when it runs; it reads nothing
 * from the activity it holds.
 */
package com.uu.uueeye.uicell.feedback;

import com.uu.uueeye.uicell.base.UIActivity;

final class NoSdCardToastTask
  implements Runnable
{
  final CellFeedbackPictureViewPager activity;

  NoSdCardToastTask(CellFeedbackPictureViewPager activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    UIActivity.showToast("手机没有存储卡，暂时无法保存");
  }
}
