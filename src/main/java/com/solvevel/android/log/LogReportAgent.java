package com.solvevel.android.log;

import android.content.Context;
import android.location.Location;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.log.sdk.search.AliveReporter;
import com.solvevel.android.log.sdk.search.CarLogUploader;
import com.solvevel.android.log.sdk.search.EeyeBatchUploader;
import com.solvevel.android.log.sdk.search.ExceptionReporter;
import com.solvevel.android.log.sdk.search.FlowReporter;
import com.solvevel.android.log.sdk.search.SearchLogStore;

/**
 * Entry point of the log reporting: hands each event of the app to its reporter (activity and
 * traffic, exceptions, searches, car info, electronic-eye operations). Reporting starts with
 * initLogInfo; before it, events are dropped.
 */
public class LogReportAgent {

	/** Time the app started, the serial number of this run. */
	private static long startTime;
	/** Device id the logs are sent under. */
	private static String uuid;
	/** Newest position handed in by the road matching. */
	private static volatile Location lastLocation;

	private static Context context() {
		return SolvevelManager.context;
	}

	private static boolean ready() {
		return context() != null && uuid != null;
	}

	public static void initLogInfo(long startTime, String uuid) {
		LogReportAgent.startTime = startTime;
		LogReportAgent.uuid = uuid;
		if (context() != null) {
			AliveReporter.getInstance().init(context(), uuid, startTime);
			FlowReporter.recordStart(context());
		}
	}

	/** At start-up: uploads what earlier runs left in the log files. */
	public static void onBoot(boolean firstRun, long longitude, long latitude) {
		if (!ready()) {
			return;
		}
		final Context context = context();
		new Thread(new Runnable() {
			@Override
			public void run() {
				new FlowReporter(context).reportFlow();
				new SearchLogStore(context).rotateAndUpload();
				new CarLogUploader(context, uuid, startTime).reportCarLogs();
				new EeyeBatchUploader(context, uuid, startTime).sendLogs();
			}
		}, "LogReportBoot").start();
	}

	/** At the end of a session: records its use time and traffic. */
	public static void onActive() {
		if (ready()) {
			FlowReporter.saveActiveRecord(context(), startTime, uuid);
		}
	}

	public static void onExcept(Throwable e) {
		if (ready()) {
			new ExceptionReporter(context(), uuid, e, startTime, "error").report();
		}
	}

	public static void onExcept(String stack) {
		if (ready()) {
			new ExceptionReporter(context(), uuid, stack, startTime, "error").report();
		}
	}

	public static void onDebug(String message) {
		if (ready()) {
			new ExceptionReporter(context(), uuid, message, startTime, "debug").report();
		}
	}

	public static void onDebug(Throwable e) {
		if (ready()) {
			new ExceptionReporter(context(), uuid, e, startTime, "debug").report();
		}
	}

	/** A search result the user opened: its id and the kind of search. */
	public static void onSaveSearchLog(long id, int type) {
		if (ready()) {
			new SearchLogStore(context()).saveSearchRecord(id, type);
		}
	}

	public static void onSaveCarInfo(String province, String licence, String brand, String model,
			String modelCode, String typeCode, String oilCode, String engine, String vin,
			String buyDate) {
		if (ready()) {
			new CarLogUploader(context(), uuid, startTime).saveCarNow(province, licence, brand, model,
					modelCode, typeCode, oilCode, engine, vin, buyDate);
		}
	}

	/** An operation on an electronic eye; sent at once, or kept for later when offline. */
	public static void upLoadEeyeInfo(String eeyeId, int autoFlag, int direction, int speed,
			int operateType, double operateTime, int logType, double lat, double lon) {
		if (ready()) {
			new Thread(new EeyeBatchUploader(context(), uuid, startTime, eeyeId, autoFlag,
					direction, speed, operateType, operateTime, logType, lat, lon)).start();
		}
	}

	public static void addLogLocation(Location location) {
		lastLocation = location;
	}

	/** Test batch: one session record, then the upload of the records. */
	public static void sendTestActive() {
		onActive();
		if (ready()) {
			new FlowReporter(context()).flush();
		}
	}

	/** Test batch: one alive event. */
	public static void sendLoginTestInfo() {
		AliveReporter.getInstance().resume();
	}

	/** Test batch: the newest position as an electronic-eye record. */
	public static void sendTestLocation() {
		Location l = lastLocation;
		if (l != null) {
			upLoadEeyeInfo("0", 0, (int) l.getBearing(), (int) l.getSpeed(), 0,
					l.getTime() / 1000.0, 0, l.getLatitude(), l.getLongitude());
		}
	}

	/** Test batch: one car record, then the upload of the records. */
	public static void sendTestCarInfo() {
		onSaveCarInfo("test", "test", "test", "test", "0", "0", "0", "test", "test", "2000-01-01");
		if (ready()) {
			new CarLogUploader(context(), uuid, startTime).reportCarLogs();
		}
	}

	/** Test batch: one electronic-eye record. */
	public static void sendTestEeye() {
		upLoadEeyeInfo("0", 0, 0, 0, 0, System.currentTimeMillis() / 1000.0, 0, 0, 0);
	}

	/** Test batch: one search record, then the upload of the records. */
	public static void sendTestSearch() {
		onSaveSearchLog(0, 1);
		if (ready()) {
			new SearchLogStore(context()).flushLogs();
		}
	}
}
