/*
 * UI-thread second half of SyncFetchRunnable: rebuilds the list items from allPoints, then tells
 * the screen its data changed.
 */
package com.uu.uueeye.uicell;

final class SyncFetchPostRunnable implements Runnable {
    
    SyncFetchPostRunnable(SyncFetchRunnable fetchRunnable) {
        this.owner = fetchRunnable;
    }

    public final void run() {
        owner.point.buildItems(owner.point.allPoints);
        owner.point.notifyDataChanged();
    }
    
    final SyncFetchRunnable owner;
}
