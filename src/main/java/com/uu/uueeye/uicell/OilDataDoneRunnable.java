/*
 * Posted to the UI thread when OilDataLoadRunnable finishes. It closes the wait dialog, then has
 * the activity redraw its views from the newly stored data.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.uicell.base.UIActivity;

final class OilDataDoneRunnable implements Runnable {
   OilDataDoneRunnable(OilDataLoadRunnable task) {
      this.task = task;
   }

   final OilDataLoadRunnable task;

   public final void run() {
      UIActivity.closeDialog();
      task.controls.refreshViews();
   }
}
