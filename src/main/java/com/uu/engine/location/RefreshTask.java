/*
 * Timer task that, if the scheduler still holds its timer and task when it fires, stops system
 * locating and the PotentialLocator.
 */
package com.uu.engine.location;

import com.uu.engine.core.ProviderHub;
import com.uu.engine.location2.PotentialLocator;

import java.util.TimerTask;

final class RefreshTask extends TimerTask
{
    @Override
    public final void run()
    {
        if (LocationTaskScheduler.timer != null && LocationTaskScheduler.task != null) {
            ProviderHub.getInstance().getSystemMonitor().stopLocating();
            PotentialLocator.getInstance().stop();
        }
    }
}
