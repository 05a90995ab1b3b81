package com.solvevel.android.log.sdk.ntp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers of the log reporters: network time, dates, preferences, app metadata, files and the
 * upload connection.
 */
public class LogUtil {

	private static final String PREFERENCES = "tordavik_log";

	/** The current time in milliseconds, corrected by the last NTP answer. */
	public static long currentTimeMillis() {
		return SntpClient.getInstance().getTime().getTime();
	}

	/** Today as yyyy-MM-dd. */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(currentTimeMillis()));
	}

	/** This month as yyyy-MM. */
	public static String getCurrentMonth() {
		return new SimpleDateFormat("yyyy-MM").format(new Date(currentTimeMillis()));
	}

	public static boolean isSameDate(String date1, String date2) {
		return date1 != null && date1.equals(date2);
	}

	public static boolean isSameMonth(String month1, String month2) {
		return month1 != null && month1.equals(month2);
	}

	/** The stored value, or "" when there is none. */
	public static String getPreference(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	public static void savePreference(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}

	/** A meta-data string of the application in the manifest, or "" when it is missing. */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(key) != null) {
				return String.valueOf(info.metaData.get(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void deleteFile(Context context, String name) {
		context.deleteFile(name);
	}

	/** The text after the first separator ("key=value" gives "value"), or "" without one. */
	public static String substringAfter(String text, String separator) {
		int index = text.indexOf(separator);
		return index < 0 ? "" : text.substring(index + separator.length());
	}

	/** A connection that posts the request body, with 15 s timeouts. */
	public static HttpURLConnection openConnection(URL url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/octet-stream");
		return conn;
	}
}
