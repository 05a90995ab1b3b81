/*
 * Runnable that calls the static CellPlaceUpdateRecoveryInfo.loadPhoto for its activity each time
 * it is run.
 */
package com.uu.uueeye.uicell.ugc;

/**
 * 重试Task
 * 
 * 
 */
final class RetryRunnable implements Runnable {

    /**
     * 所属Activity
     */
    final CellPlaceUpdateRecoveryInfo activity;
    
    /**
     * @param activity 所属Activity
     */
    RetryRunnable(CellPlaceUpdateRecoveryInfo activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        CellPlaceUpdateRecoveryInfo.loadPhoto(activity);
    }
    
}
