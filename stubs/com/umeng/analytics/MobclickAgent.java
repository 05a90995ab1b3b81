/*
 * A plain stand-in for the Umeng analytics agent (com.umeng.analytics.MobclickAgent), which is not
 * available here. It keeps the page sessions that UIActivity reports in onResume/onPause and
 * writes them to the log instead of sending them anywhere.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static String currentPage;
	private static long resumeTime;

	public static synchronized void onResume(Context context) {
		currentPage = context.getClass().getName();
		resumeTime = System.currentTimeMillis();
		Log.d(TAG, "resume " + currentPage);
	}

	public static synchronized void onPause(Context context) {
		String page = context.getClass().getName();
		long duration = page.equals(currentPage) ? System.currentTimeMillis() - resumeTime : 0;
		Log.d(TAG, "pause " + page + " after " + duration + " ms");
		currentPage = null;
	}
}
