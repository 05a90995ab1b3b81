/*
 * Receives download events from the offline data manager and turns them into item states and
 * callback notices for OfflineAreaManager. Each handler looks the item up by area name under the
 * manager's lock, then releases it and notifies the callbacks while holding the callbacks list's
 * lock. A start sets state 1 and fires onStarted, and completion sets 5 and fires onCompleted.
 * Data errors, interruptions and network errors set 3 and fire onChanged, and updates only fire
 * onChanged.
 */
package com.uu.engine.download;

import com.solvevel.android.maps.offline.IOfflineListener;
import com.solvevel.android.maps.offline.OfflineAreaInfo;

import java.util.Iterator;

final class OfflineEventListener implements IOfflineListener {
    final OfflineAreaManager manager;

    OfflineEventListener(OfflineAreaManager manager) {
        this.manager = manager;
    }

    /**
     * Besides setting state 5, completion moves the item from downloadingAreas to completedAreas
     * within the same lock as the state change.
     */
    @Override
    public final void onOfflineCompleted(OfflineAreaInfo offlineAreaInfo) {
        synchronized (manager) {
            OfflineAreaItem offlineAreaItem = (OfflineAreaItem) manager.itemsByName
                    .get(offlineAreaInfo.getAreaName());
            if (offlineAreaItem != null) {
                offlineAreaItem.state = 5;
            }
            manager.downloadingAreas.remove(offlineAreaItem);
            manager.completedAreas.add(offlineAreaItem);
        }

        synchronized (manager.callbacks) {
            Iterator iter = manager.callbacks.iterator();
            while (iter.hasNext()) {
                OfflineCallback cb = (OfflineCallback) iter.next();
                cb.onCompleted();
            }
        }

    }

    /**
     * A data error leaves the item in downloadingAreas with state 3, the same state pauseDownload
     * sets, so startDownload will accept it again.
     */
    @Override
    public final void onOfflineDataError(OfflineAreaInfo offlineAreaInfo) {
        synchronized (manager) {
            OfflineAreaItem offlineAreaItem = (OfflineAreaItem) manager.itemsByName
                    .get(offlineAreaInfo.getAreaName());
            if (offlineAreaItem != null) {
                offlineAreaItem.state = 3;
            }
        }
        synchronized (manager.callbacks) {
            Iterator iter = manager.callbacks.iterator();
            while (iter.hasNext()) {
                OfflineCallback cb = (OfflineCallback) iter.next();
                cb.onChanged();
            }
        }

    }

    /**
     * Interruptions are handled like data errors: state 3 and an onChanged notice.
     */
    @Override
    public final void onOfflineInterrupted(OfflineAreaInfo offlineAreaInfo) {
        synchronized (manager) {
            OfflineAreaItem offlineAreaItem = (OfflineAreaItem) manager.itemsByName
                    .get(offlineAreaInfo.getAreaName());
            if (offlineAreaItem != null) {
                offlineAreaItem.state = 3;
            }
        }

        synchronized (manager.callbacks) {
            Iterator iter = manager.callbacks.iterator();
            while (iter.hasNext()) {
                OfflineCallback cb = (OfflineCallback) iter.next();
                cb.onChanged();
            }
        }

    }

    /**
     * Network errors likewise end in state 3, which lets a later startDownload go ahead.
     */
    @Override
    public final void onOfflineNetError(OfflineAreaInfo offlineAreaInfo) {
        synchronized (manager) {
            OfflineAreaItem offlineAreaItem = (OfflineAreaItem) manager.itemsByName
                    .get(offlineAreaInfo.getAreaName());
            if (offlineAreaItem != null) {
                offlineAreaItem.state = 3;
            }
        }
        
        synchronized (manager.callbacks) {
            Iterator iter = manager.callbacks.iterator();
            while (iter.hasNext()) {
                OfflineCallback cb = (OfflineCallback) iter.next();
                cb.onChanged();
            }
        }
    }

    /**
     * State 1 is what pauseRunningAreas looks for when a reinitialization has to pause running
     * downloads.
     */
    @Override
    public final void onOfflineStarted(OfflineAreaInfo offlineAreaInfo) {
        synchronized (manager) {
            OfflineAreaItem offlineAreaItem = (OfflineAreaItem) manager.itemsByName
                    .get(offlineAreaInfo.getAreaName());
            if (offlineAreaItem != null) {
                offlineAreaItem.state = 1;
            }
        }

        synchronized (manager.callbacks) {
            Iterator iter = manager.callbacks.iterator();
            while (iter.hasNext()) {
                OfflineCallback cb = (OfflineCallback) iter.next();
                cb.onStarted();
            }
        }
    }

    /**
     * Progress updates change no state and take no manager lock; callbacks only learn that
     * something changed.
     */
    @Override
    public final void onOfflineUpdate(OfflineAreaInfo offlineAreaInfo) {
        synchronized (manager.callbacks) {
            Iterator iter = manager.callbacks.iterator();
            while (iter.hasNext()) {
                OfflineCallback cb = (OfflineCallback) iter.next();
                cb.onChanged();
            }
        }
    }
}
