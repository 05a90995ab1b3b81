/*
 * Scrolls view to (0, scrollY) when run, and does nothing if view or anchorView is null;
 * DisplayUtil.scrollViewTo posts it to a Handler.
 */
package com.uu.uueeye.state;

import android.view.View;

final class ScrollViewRunnable
  implements Runnable
{
  final View view;
  final View anchorView;
  final int scrollY;

  ScrollViewRunnable(View view, View anchorView, int scrollY)
  {
    this.view = view;
    this.anchorView = anchorView;
    this.scrollY = scrollY;
  }

  @Override
  public final void run()
  {
    if ((view == null) || (anchorView == null))
      return;
    view.scrollTo(0, scrollY);
  }
}
