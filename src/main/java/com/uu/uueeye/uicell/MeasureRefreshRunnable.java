/*
 * Wraps refreshMeasure on the distance screen so that the refresh can be scheduled as a Runnable.
 */
package com.uu.uueeye.uicell;

final class MeasureRefreshRunnable implements Runnable {
   MeasureRefreshRunnable(CellMeasuringDistance distance) {
      this.distance = distance;
   }

   final CellMeasuringDistance distance;

   public final void run() {
      distance.refreshMeasure();
   }
}
