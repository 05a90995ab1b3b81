/*
 * Gathers the counts for CellUserMyUU on the calling thread and posts three of them to
 * MyUUBadgeUpdater on the UI thread.
 */
package com.uu.uueeye.uicell.user;

import com.uu.engine.user.eeye.db.UserEeyeRepository;
import com.uu.engine.user.vehicle.db.VehicleRepository;

final class MyUUDataLoadRunnable implements Runnable
{
    MyUUDataLoadRunnable(final CellUserMyUU activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void run()
    {
        final int unreadMessages = activity.messageManager.getUnreadCount();
        final int unreadOrders =
            UserEeyeRepository.getInstance().countEeyes();
        final int unreadNotices = activity.ugcManager.getCount();
        // pendingCount is written straight to the activity from this thread, before the post,
        // rather than passed to the updater.
        activity.pendingCount =
            VehicleRepository.getInstance().countActive();
        activity.runOnUiThread(new MyUUBadgeUpdater(this, unreadMessages,
                                                    unreadOrders,
                                                    unreadNotices));
    }

    final CellUserMyUU activity;
}
