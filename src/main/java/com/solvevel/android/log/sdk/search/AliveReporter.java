package com.solvevel.android.log.sdk.search;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.config.Configure;
import com.solvevel.android.location.CompactLocation;
import com.solvevel.android.location.SolvevelLocationManager;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.log.sdk.ntp.LogUtil;
import com.solvevel.android.util.LogLibrary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class AliveReporter extends ReporterBase {
	private static final AliveReporter instance = new AliveReporter();

	/**
	 * One worker thread runs uploads one at a time, in the order they were queued, so a slow
	 * upload delays later ones.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	private AliveReporter() {
	}

	public static AliveReporter getInstance() {
		return instance;
	}

	// init , -1 - unset, 0 - off, 1 - on
	private final byte unsetState = -1;
	private final byte offState = 0;
	private final byte onState = 1;
	/**
	 * Stays unset until the first pause() or resume(), so the first call always reports even if it
	 * sets the off state.
	 */
	private byte state = unsetState;

	public synchronized void pause() {
		setState(offState);
	}

	public synchronized void resume() {
		setState(onState);
	}

	/**
	 * Reports only on the first call or when the on/off value actually changes. Repeated pause()
	 * or resume() calls send nothing.
	 */
	private void setState(byte state) {
		try {
			boolean isChanged = true;
			if (isFirstRun()) {
				this.state = state;
			} else if (this.state != state) {
				this.state = state;
			} else {
				isChanged = false;
			}

			if (isChanged) {
				sendAlive();
			}
		} catch (Exception e) {
			LogLibrary.sendOnlyOnceTimeDebug(e);
			e.printStackTrace();
		}
	}

	private boolean isFirstRun() {
		boolean isFirstRun = false;
		try {
			isFirstRun = state == unsetState;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isFirstRun;
	}

	private void sendAlive() {
		JSONObject aliveData = buildAliveEvent();
		if (aliveData != null) {
			UploadTask upload = new UploadTask(buildAliveEvent());
			executor.execute(upload);
		}
	}

	private JSONObject buildAliveEvent() {
		JSONObject alive = null;
		try {

			// Returns null without a context, and sendAlive() then queues nothing.
			if (context == null) {
				return null;
			}

			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			String key = LogUtil.getMetaData(context, "TORDAVIK_APP_KEY");
			int soft_version_code = LogUtil.getVersionCode(context);

			// The event is built only when key, version code and name are all usable; otherwise
			// null is returned.
			if (isValidInfo(key, soft_version_code)) {
				alive = new JSONObject();

				alive.put("key", key);
				alive.put("uuid", name);
				alive.put("soft_version_code", soft_version_code);

				alive.put("label", "alive");

				// Seconds with a fractional part, e.g. 1500 ms gives 1.5.
				alive.put("time", System.currentTimeMillis() / 1000.0);

				JSONObject context = new JSONObject();
				// Carries the raw state byte: 0 after pause(), 1 after resume().
				context.put("net_status", state);
				context.put("imsi",// 卡资料
						tm.getSubscriberId() == null ? "" : tm.getSubscriberId());

				alive.put("context", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(e);
		}
		return alive;
	}

	private boolean isValidInfo(String key, int soft_version_code) {
		boolean isValidInfo = true;

		String uuid = name;

		if (key == null || key.trim().equals("")) {
			isValidInfo = false;
		}

		// A version code of 0 counts as missing.
		if (soft_version_code == 0) {
			isValidInfo = false;
		}

		if (uuid == null || uuid.trim().equals("")) {
			isValidInfo = false;
		}
		return isValidInfo;
	}

	private class UploadTask implements Runnable {

		public UploadTask(JSONObject payload) {
			this.payload = payload;
		}

		private JSONObject payload;

		public void run() {
			// Runs on the worker thread, so the network check happens at send time, not when the
			// event was queued.
			if (!LogUtil.isNetworkAvailable(SolvevelManager.context)
					|| payload == null) {
				return;
			}
			StringBuilder urlSB = new StringBuilder(String.valueOf(Configure
					.getConfigure().getlogURL()));
			urlSB.append("log/event.json");
			String url = urlSB.toString();
			OutputStreamWriter writer = null;

			HttpURLConnection conn = null;
			InputStream is = null;

			try {
				URL urlPost = new URL(url);

				conn = openPostConnection(urlPost);

				// The location is added to the payload after connecting and before the body is
				// written, so it is part of the single write below.
				addLocation();

				PrintLog.e("LogSdk", payload.toString());
				OutputStream o = conn.getOutputStream();

				// 把数据写入请求的Body
				writer = new OutputStreamWriter(o);
				writer.write(payload.toString());
				writer.flush();

				int responseCode = conn.getResponseCode();

				// is stays null for any other status or on an exception, and logResponse() then
				// logs the error line.
				if (responseCode == 200) {
					is = conn.getInputStream();
				}

			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			logResponse(is, null);
		}

		private void addLocation() throws JSONException {
			CompactLocation loc = fetchLocation();
			if (loc != null) {
				JSONObject location = new JSONObject();
				// Divides twice to turn the stored units into degrees. One degree is 2560 * 3600 =
				// 9216000 units, so 9216000 gives 1.0.
				location.put("lat",
						(loc.latitude / 2560. / 3600.));
				location.put("lon",
						(loc.longitude / 2560. / 3600.));
				location.put("loc_type", loc.provider);
				location.put("loc_accuracy", loc.accuracy);

				payload.put("location", location);
			}
		}

		private CompactLocation fetchLocation() {
			if (SolvevelLocationManager.getLastKnownLocation() == null) {
				try {// 没有位置时等待一段时间再取
					// Waits 15 s once for a fix. This blocks the single worker thread, so queued
					// uploads wait too, and the second lookup may still be null.
					Thread.sleep(15 * 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return SolvevelLocationManager.getLastKnownLocation();
		}
		private void logResponse(final InputStream is, final byte[] buffer) {
			try {
				if (is != null) {
					BufferedReader br = null;
					br = new BufferedReader(new InputStreamReader(is));
					String temp = "";
					String result = "";
					while ((temp = br.readLine()) != null) {
						result += temp;
					}
					if ("".equals(result)) {
						PrintLog.e("LogSdk", "-------event---------error");
					} else {
						PrintLog.e("LogSdk", "-------event---------" + result);
					}
				}else{
					PrintLog.e("LogSdk", "-------event---------error");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private HttpURLConnection openPostConnection(URL urlPost)
				throws IOException, ProtocolException {
			HttpURLConnection conn;
			conn = (HttpURLConnection) urlPost.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "bin/raw");
			conn.connect();
			return conn;
		}

	}
}
