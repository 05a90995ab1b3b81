/*
 * Runs on the match thread, calling matchNextPoint until the matcher's finished flag is set; a
 * thrown error is logged and the loop resumes, so only finished ends the thread.
 */
package com.solvevel.android.rm.matching;

import android.util.Log;

import com.solvevel.android.log.PrintLog;

public class MatchTask
	implements Runnable
{
	RouteMatchLog pendingNode = null;
	RouteMatcher matcher;

	public MatchTask(RouteMatcher matcher)
	{
		this.matcher = matcher;
	}

	@Override
	public void run() {
		this.matcher.finished = false;
		do
			try {
				while (!(this.matcher.finished))
					this.matcher.matchNextPoint();
			}
			catch (Throwable e) {
				PrintLog.e("solvevel", Log.getStackTraceString(e));
			}
		while (!(this.matcher.finished));
		PrintLog.e("solvevel", "RG路线匹配线程关闭！");
	}
}
