/*
 * Toasts the no_browser_found string from the current activity; openUrl runs it on the UI thread.
 */
package com.uu.uueeye.state;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class ToastRunnable
  implements Runnable
{
  @Override
  public final void run()
  {
    UIActivity.showToast(UIActivity.gCurrentActivity.getResources().getString(R.string.no_browser_found));
  }
}
