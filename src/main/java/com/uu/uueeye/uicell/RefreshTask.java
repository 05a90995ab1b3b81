/*
 * Timer task that calls refreshData(false). An exception escaping run would end the Timer's thread
 * and every later run, so the exception is caught here.
 */
package com.uu.uueeye.uicell;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
   RefreshTask(CellMainActivity activity) {
      this.activity = activity;
   }

   final CellMainActivity activity;

   public final void run() {
      try {
         activity.refreshData(false);
      } catch (Exception ex) {
         // silently ignored
      }
   }
}
