/*
 * Starts a network check when the empty-state view is tapped. activity.isBusy guards the check, so
 * repeated taps do nothing while it is set.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class LoadingOnClickListener implements View.OnClickListener {
   LoadingOnClickListener(CellMainActivity activity) {
      this.activity = activity;
   }

   final CellMainActivity activity;

   public final void onClick(View view) {
      if (!activity.isBusy) {
         activity.isBusy = true;
         if (activity.viewPager != null) {
            activity.viewPager.showEmpty("数据加载中...", true, false);
            // With the listener removed, further taps on the loading view do nothing. If viewPager
            // is null the check still starts.
            activity.viewPager.emptyLayout.setOnClickListener(null);
         }
         activity.checkNetwork();
      }
   }
}
