package com.solvevel.android.log.sdk.search;

import android.content.Context;

import com.solvevel.android.config.Configure;
import com.solvevel.android.log.sdk.ntp.LogUtil;
import com.solvevel.android.log.sdk.models.UserLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sends one exception record as a protobuf batch. The serial passed in is sent as the serial
 * number.
 */
public class ExceptionReporter extends ReporterBase {
	private String type = "exception";
	private String stackTrace;
	private String level;

	public ExceptionReporter(Context context, String uuid, String stack,
			long serial, String level) {
		super(context, uuid, serial);
		this.stackTrace = stack;
		this.level = level;
	}

	public ExceptionReporter(Context context, String uuid, Throwable ex,
			long sl, String level) {
		super(context, uuid, sl);
		this.stackTrace = formatStackTrace(ex);
		this.level = level;
	}

	public void report() {
		// Checked on the caller's thread before the worker thread starts. Offline, the record is
		// dropped rather than queued.
		if (!LogUtil.isNetworkAvailable(context)) {
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				UserLog.ExceptInfoList.Builder bb = buildExceptInfoList();
				if (bb != null && bb.getExceptCount() > 0) {
					UserLog.ExceptInfoList list = bb.build();
					boolean flag = false;
					int postTime = 0;
					// At most three attempts, back to back with no delay. Failures are not
					// reported to the caller.
					while (!flag && postTime < 3) {
						flag = uploadBatch(list);
						postTime++;
					}
				}
			}
		}).start();
	}

	/**
	 * Prefixes the trace with the local time. Returns an empty string if formatting throws.
	 */
	public String formatStackTrace(Throwable ex) {
		String exceptionStr = "";
		Writer writer = new StringWriter();
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(writer);
			ex.printStackTrace(pw);
			pw.flush();// 写入 StringWriter

			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String date = format.format(new Date());

			exceptionStr = "ErrorTime = " + date + " \n " + writer.toString();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (pw != null) {
				try {
					pw.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return exceptionStr;
	}

	private boolean uploadBatch(UserLog.ExceptInfoList list) {
		boolean succeed = false;
		OutputStream o = null;
		InputStream fis = null;
		BufferedReader br = null;

		HttpURLConnection conn = null;
		try {
			String url = Configure.getConfigure().getlogURL()
					+ "log/mobile/exception_batch.pb";
			URL urlPost = new URL(url);
			conn = LogUtil.openConnection(urlPost);

			o = conn.getOutputStream();
			list.writeTo(o);
			o.flush();
			int responseCode = conn.getResponseCode();

			// Success needs status 200 and a body equal to "success" once its lines are joined
			// without separators. Any other reply counts as a failure and is retried.
			if (responseCode == 200) {
				fis = conn.getInputStream();
				br = new BufferedReader(new InputStreamReader(fis));
				String temp = "";
				String result = "";
				while ((temp = br.readLine()) != null) {
					result += temp;
				}
				succeed = "success".equals(result);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (o != null) {
				try {
					o.close();
				} catch (IOException e) {
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception e) {
				}
			}
		}
		return succeed;
	}

	/**
	 * Any exception while building, for example from a builder setter, yields null, so report()
	 * uploads nothing.
	 */
	private UserLog.ExceptInfoList.Builder buildExceptInfoList() {
		UserLog.ExceptInfoList.Builder info = null;
		try {
			String key = LogUtil.getMetaData(context, "TORDAVIK_APP_KEY");
			String channel = LogUtil.getMetaData(context, "TORDAVIK_CHANNEL_KEY");

			UserLog.UserLogBase base = UserLog.UserLogBase.newBuilder()
					.setKey(key).setType(type).setChannel(channel)
					.setUuid(name).setSerialNumber(startTime)
					.setTime(LogUtil.currentTimeMillis() / 1000.0).build();

			info = UserLog.ExceptInfoList.newBuilder();

			UserLog.ExceptInfo.Builder builder = UserLog.ExceptInfo
					.newBuilder();
			builder.setBase(base);

			builder.setExceptionLog(stackTrace);

			builder.setLevel(level);
			builder.setSoftVersion(LogUtil.getVersionName(context));

			builder.setSoftVersionCode(LogUtil.getVersionCode(context));

			info.addExcept(builder);
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}
}
