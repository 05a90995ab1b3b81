/*
 * Calls RoadMatching.correcting() over and over on a named background thread until the stopped
 * flag is set. A Throwable from one pass is logged and the loop goes on, so only the flag ends the
 * thread. correcting() sets that flag when it takes the stop sentinel.
 */
package com.solvevel.android.rm;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.rm.matching.RouteMatchLog;

public class CorrectingThread extends Thread implements Runnable {

    RouteMatchLog logger = null;
    public boolean stopped = false;

    RoadMatching matching;

    public CorrectingThread(RoadMatching matching) {
        super("RoadMatchingThread");
        this.matching = matching;
    }

    @Override
    public void run() {
        while (true) {
            try {
                if (stopped) {
                    PrintLog.d("maplib", "rm线程结束");
                    break;
                }
                matching.correcting();
            } catch (Throwable e) {
                PrintLog.e("maplib", Log.getStackTraceString(e));
                PrintLog.e("maplib", "MM线程死掉！");
            }
        }
    }

}
