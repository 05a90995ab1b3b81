/*
 * Timer task that calls refreshData(true) on the main activity from the Timer's thread;
 * RefreshTask makes the same call with false.
 */
package com.uu.uueeye.uicell;

import java.util.TimerTask;

final class ForceRefreshTask extends TimerTask {
   ForceRefreshTask(CellMainActivity activity) {
      this.activity = activity;
   }

   final CellMainActivity activity;

   public final void run() {
      activity.refreshData(true);
   }
}
