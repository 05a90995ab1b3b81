/*
 * Runnable that asks the owning SpeedCameraAlert to synchronize its camera data on whichever
 * thread runs it.
 */
package com.uu.engine.alert;

final class RefreshTask implements Runnable {
    final SpeedCameraAlert owner;

    RefreshTask(SpeedCameraAlert spc) {
        owner = spc;
    }

    @Override
    public final void run() {
        owner.syncCameraData();
    }
}
