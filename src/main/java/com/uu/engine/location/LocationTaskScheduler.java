/*
 * Keeps one Timer armed while locating is inactive and not suspended, and cancels it once either
 * flag changes. Both setters store their flag and then call the synchronized rescheduleTimer. The
 * delay depends on whether locating was ever active, and RefreshTask then stops locating.
 */
package com.uu.engine.location;

import com.solvevel.android.util.LogLibrary;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定位不可用且未挂起时，延时执行一次任务：曾经定位成功过则30分钟后，否则10分钟后
 */
public final class LocationTaskScheduler
{

    /**
     * 计时器
     */
    static Timer timer;

    /**
     * 定时该执行的任务
     */
    static TimerTask task;

    private static boolean active;

    private static boolean sawActive;

    /**
     * Starts true, so no timer runs until setSuspended(false) is called.
     */
    private static boolean suspended = true;

    public static void setActive(boolean active)
    {
        // sawActive latches on the first active call and nothing resets it, so the longer delay is
        // used from then on.
        if (!sawActive && active)
            sawActive = active;
        LocationTaskScheduler.active = active;
        rescheduleTimer();
    }

    public static boolean isActive()
    {
        return active;
    }

    public static void setSuspended(boolean suspended)
    {
        LocationTaskScheduler.suspended = suspended;
        rescheduleTimer();
    }

    private static synchronized void rescheduleTimer()
    {
        try {
            // While GlobalApplication.appFlag is set, timers are neither armed nor cancelled.
            if (GlobalApplication.appFlag)
                return;
            if (active || suspended) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (task != null) {
                    task.cancel();
                    task = null;
                }
                return;
            }
            // An armed timer is left alone, so repeated inactive calls do not restart the
            // countdown.
            if (timer == null) {
                timer = new Timer();
                task = new RefreshTask();
		    	if (sawActive)
		    		timer.schedule(task, 1800 * 1000); // 30分钟后执行
		    	else
		    		timer.schedule(task, 600 * 1000); // 10分钟后执行
            }
        } catch (Exception e) {
            LogLibrary.sendOnlyOnceTimeDebug(e);
        }
    }
}
