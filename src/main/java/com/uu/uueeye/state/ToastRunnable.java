package com.uu.uueeye.state;

import com.uu.uueeye.uicell.base.UIActivity;

/**
 * Shows a string resource as a toast; openUrl posts it to the UI thread.
 */
final class ToastRunnable
  implements Runnable
{
  @Override
  public final void run()
  {
    UIActivity.showToast(UIActivity.gCurrentActivity.getResources().getString(2131361835));
  }
}
