/*
 * Queues location-tagged records in app-private text files and uploads them over HTTP as one
 * serialized protobuf list. A record that can't be sent is appended to a "now" file as one line of
 * comma-separated key=value pairs. Before each upload, the now file's lines are moved onto an
 * "old" file, which is parsed back into a list, given header fields and posted. The old file is
 * deleted only after the server answers "success". Both run and sendLogs hold one static lock
 * shared by every instance, so no two uploaders rotate, read or delete the files at the same time.
 */
package com.solvevel.android.log.sdk.search;

import android.content.Context;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.config.Configure;
import com.solvevel.android.log.sdk.ntp.LogUtil;
import com.solvevel.android.log.sdk.models.EeyeLogBuilder.EeyeLog;
import com.solvevel.android.log.sdk.models.EeyeLogBuilder.EeyeLogList;
import com.solvevel.android.log.sdk.models.EeyeLogBuilder.EeyeLogList.Builder;
import com.solvevel.android.util.LogLibrary;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * EEye batch upload class
 */
public class EeyeBatchUploader extends ReporterBase {
	/**
	 * Fields 31 to 39 hold the single record passed to the long constructor; with the short
	 * constructor they keep their defaults (null id, zeros), which isValidRecord rejects.
	 */
	private String eeyeId;
	private int autoFlag;
	private int direction;
	private int speed;
	private int operateType;
	private double operateTime;
	private int logType;
	private double lat;
	private double lon;
	/**
	 * Static, so one lock is shared by every instance.
	 */
	private static Lock uploadLock = new ReentrantLock();

	/**
	 * Appended to the configured log URL in postLogs.
	 */
	private final String batchFilePath = "log/mobile/eeye_batch.pb";

	/**
	 * Leaves the record fields at their defaults, so an uploader built this way adds no record of
	 * its own and only sends stored ones.
	 */
	public EeyeBatchUploader(Context context, String taskID, long requestID) {
		super(context, taskID, requestID);
	}

	/**
	 * Creates an uploader for a single EEye record.
	 */
	public EeyeBatchUploader(Context context, String taskID, long requestID,
			String eeyeId, int autoFlag, int direction, int speed,
			int operateType, double operateTime, int logType, double lat,
			double lon) {
		super(context, taskID, requestID);
		this.eeyeId = eeyeId;
		this.autoFlag = autoFlag;
		this.direction = direction;
		this.speed = speed;
		this.operateType = operateType;
		this.operateTime = operateTime;
		this.logType = logType;
		this.lat = lat;
		this.lon = lon;
	}

	/**
	 * To the local disk for storing data.
	 */
	private void saveNowRecord() {
		BufferedWriter writer = null;
		BufferedReader oldLogFileReader = null;
		try {
			// A record with a null id, or a zero time, latitude or longitude, is dropped rather
			// than saved.
			if (isValidRecord(eeyeId, autoFlag, direction, speed, operateType,
					operateTime, logType, lat, lon)) {
				// loadOldLogs parses this line by position, not by key, so the nine pairs must
				// stay in this order.
				String str = "id=" + eeyeId + "," + "auto=" + autoFlag + ","
						+ "dir=" + direction + "," + "speed=" + speed + ","
						+ "operate_type=" + operateType + "," + "operate_time="
						+ operateTime + "," + "type=" + logType + ","
						+ "lat=" + lat + "," + "lon=" + lon;
				// MODE_APPEND keeps earlier unsent lines; each call adds exactly one line.
				writer = new BufferedWriter(new OutputStreamWriter(
						context.openFileOutput("tordavik_eeye_now_file.uu",
								Context.MODE_APPEND)));
				writer.write(str);
				writer.newLine();
				writer.flush();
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
			if (oldLogFileReader != null) {
				try {
					oldLogFileReader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sends only what is already stored, not this instance's record. Nothing happens without
	 * network, and on failure the old file is kept for the next attempt.
	 */
	public void sendLogs() {
		uploadLock.lock();
		try {
			if (LogUtil.isNetworkAvailable(this.context)) {
				// Rotating first brings records saved since the last attempt into this batch.
				this.rotateFiles();
				Builder old = this.loadOldLogs();
				if (old != null && old.getEeyeLogCount() > 0) {
					boolean success = this.postLogs(old.build());
					PrintLog.e("solvevel", "-------eeyeinfo------" + success);
					if (success) {
						// The now file was already emptied by rotateFiles, so after this no stored
						// record remains.
						LogUtil.deleteFile(this.context, "tordavik_eeye_old_file.uu");
					}
				}
			}

		} finally {
			uploadLock.unlock();
		}
	}

	/**
	 * Appends the lines of the current file to the old file and deletes the
	 * current file.
	 */
	private void rotateFiles() {
		BufferedWriter oldWriter = null;
		BufferedReader nowReader = null;
		try {
			// If there is no now file, this throws and the empty catch leaves the old file
			// unchanged.
			nowReader = new BufferedReader(new InputStreamReader(
					context.openFileInput("tordavik_eeye_now_file.uu")));
			oldWriter = new BufferedWriter(new OutputStreamWriter(
					context.openFileOutput("tordavik_eeye_old_file.uu",
							Context.MODE_APPEND)));
			String line;
			line = nowReader.readLine();
			while (line != null) {
				oldWriter.write(line);
				oldWriter.newLine();
				line = nowReader.readLine();
			}
			oldWriter.flush();
			// Deletion comes only after every line is written and flushed, so a failure earlier
			// leaves the now file in place.
			LogUtil.deleteFile(this.context, "tordavik_eeye_now_file.uu");
		} catch (Exception e2) {
		} finally {
			if (nowReader != null) {
				try {
					nowReader.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			if (oldWriter != null) {
				try {
					oldWriter.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads the old file into a log list; on error the file is deleted and
	 * null is returned.
	 */
	private Builder loadOldLogs() {
		Builder eeyeLogListBuilder = null;
		FileInputStream fileIn = null;
		InputStreamReader inputStream = null;
		BufferedReader fileReader = null;
		String line = "";
		String[] tempArray = null;

		try {
			fileIn = context.openFileInput("tordavik_eeye_old_file.uu");
			inputStream = new InputStreamReader(fileIn);
			fileReader = new BufferedReader(inputStream);
			// The builder is created only after the file opens, so a missing old file goes to the
			// catch and returns null.
			eeyeLogListBuilder = EeyeLogList.newBuilder();

			line = fileReader.readLine();
			while (line != null) {
				// A line with nine key=value pairs splits into parts indexed 0 to 8. Fewer parts,
				// or a non-numeric value, throws into the catch below, which drops the whole old
				// file.
				tempArray = line.split(",");
				String eeye_id = LogUtil.substringAfter(tempArray[0], "=");
				int auto_flag = Integer.valueOf(LogUtil.substringAfter(
						tempArray[1], "="));
				int direction = Integer.valueOf(LogUtil.substringAfter(
						tempArray[2], "="));
				int speed = Integer.valueOf(LogUtil.substringAfter(
						tempArray[3], "="));
				int operate_type = Integer.valueOf(LogUtil.substringAfter(
						tempArray[4], "="));
				double operate_time = Double.valueOf(LogUtil.substringAfter(
						tempArray[5], "="));
				int type = Integer.valueOf(LogUtil.substringAfter(tempArray[6], "="));
				double lat = Double.valueOf(LogUtil.substringAfter(tempArray[7], "="));
				double lon = Double.valueOf(LogUtil.substringAfter(tempArray[8], "="));

				if (isValidRecord(eeye_id, auto_flag, direction, speed,
						operate_type, operate_time, type, lat, lon)) {
					EeyeLog eeye_log = buildEeyeLog(eeye_id, auto_flag,
							direction, speed, operate_type, operate_time, type,
							lat, lon);
					eeyeLogListBuilder.addEeyeLog(eeye_log);
				} else {
					// Asks for the old file to be deleted while reading continues from the open
					// reader; records already added stay in the builder.
					LogUtil.deleteFile(context, "tordavik_eeye_old_file.uu");
				}
				line = fileReader.readLine();
			}
			// Header fields are set after all records; the same builder comes back even if the
			// header lookup fails.
			eeyeLogListBuilder = setHeaderInfo(eeyeLogListBuilder);
			return eeyeLogListBuilder;
		} catch (Exception e) {
			LogUtil.deleteFile(context, "tordavik_eeye_old_file.uu");
			return null;
		} finally {
			if (fileReader != null) {
				try {
					fileReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fileIn != null) {
				try {
					fileIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private EeyeLog buildEeyeLog(String eeye_id, int auto_flag, int direction,
			int speed, int operate_type, double operate_time, int type,
			double lat, double lon) {

		EeyeLog eeye_log = EeyeLog.newBuilder().setId(eeye_id)
				.setAuto(auto_flag).setDir(direction).setSpeed(speed)
				.setOperateType(operate_type).setOperateTime(operate_time)
				.setType(type).setLat(lat).setLon(lon).build();
		return eeye_log;
	}

	private Builder setHeaderInfo(Builder eeyeLogListBuilder) {
		try {
			// Any failure here, such as missing metadata or a failed package lookup, is caught,
			// and the list is still returned.
			String key = LogUtil.getMetaData(context, "TORDAVIK_APP_KEY");
			int version_code = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
			// The uuid is the inherited name field.
			eeyeLogListBuilder.setKey(key).setUuid(name)
					.setVersion(version_code);
		} catch (Exception e) {
			e.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(e);
		}
		return eeyeLogListBuilder;
	}

	/**
	 * Returns true only for status 200 with a body that, once its lines are joined without
	 * terminators, equals "success". For example, "success\n" passes, "OK" fails, and any
	 * exception gives false.
	 */
	private boolean postLogs(EeyeLogList eeyelog) {
		boolean returnFlag = false;
		HttpURLConnection conn = null;
		OutputStream out = null;
		InputStream is = null;
		BufferedReader reader = null;
		String result = "";
		try {
			// 1) No network: nothing is sent.
			if (!LogUtil.isNetworkAvailable(context)) {
				return returnFlag;
			}
			// 2) Post the log list and read the server's reply.
			try {
				PrintLog.e("solvevel", "eeyeLog:" + eeyelog.toString());
				String url = Configure.getConfigure().getlogURL()
						+ batchFilePath;
				conn = LogUtil.openConnection(new URL(url));
				out = conn.getOutputStream();
				// The request body is the list's serialized protobuf bytes.
				eeyelog.writeTo(out);
				out.flush();
				// For any other status the body is not read.
				if (conn.getResponseCode() == 200) {
					is = conn.getInputStream();
					reader = new BufferedReader(new InputStreamReader(is));
					String line = "";
					while ((line = reader.readLine()) != null) {
						result += line;
					}
					if ("success".equals(result)) {
						returnFlag = true;
					} else {
						returnFlag = false;
					}
				} else {
					returnFlag = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return returnFlag;
		} finally {
			// Streams are closed before the connection is disconnected, and close errors are
			// ignored.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (reader != null) {
				try {
					reader.close();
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

	}

	private boolean isValidRecord(String eeye_id, int auto_flag,
			int direction, int speed, int operate_type, double operate_time,
			int type, double lat, double lon) {
		// Zero counts as missing, so a record with latitude 0 is rejected. The other five values
		// are not checked.
		return !(eeye_id == null || operate_time == 0 || lat == 0 || lon == 0);
	}

	private void uploadBuilder(Builder eeyeLogListBuilder) {
		EeyeLog eeye_log;
		// A null builder comes from loadOldLogs when the old file was missing or unreadable; a
		// fresh builder still lets the current record be sent.
		if (eeyeLogListBuilder == null) {
			eeyeLogListBuilder = EeyeLogList.newBuilder();
		}
		// Recorded before the current record is added, so it tells whether any stored records are
		// in this batch.
		boolean hasOld = false;
		if (eeyeLogListBuilder.getEeyeLogCount() > 0) {
			hasOld = true;
		}

		if (isValidRecord(eeyeId, autoFlag, direction, speed, operateType,
				operateTime, logType, lat, lon)) {
			eeye_log = buildEeyeLog(eeyeId, autoFlag, direction, speed,
					operateType, operateTime, logType, lat, lon);
			eeyeLogListBuilder.addEeyeLog(eeye_log);
		}

		eeyeLogListBuilder = setHeaderInfo(eeyeLogListBuilder);
		// A count of 0 means there are neither stored nor valid current records, so nothing is
		// posted or saved.
		if (eeyeLogListBuilder.getEeyeLogCount() > 0) {
			boolean success = postLogs(eeyeLogListBuilder.build());
			if (!success) {
				// Only the current record is written back; the stored ones are still in the old
				// file.
				saveNowRecord();
			} else {
				if (hasOld) {
					// Deleted only when stored records were part of the successful post.
					LogUtil.deleteFile(this.context, "tordavik_eeye_old_file.uu");
				}
			}
		}
	}

	private Builder rotateAndLoad() {
		// Rotating before loading puts the now file's records into the batch.
		this.rotateFiles();
		return this.loadOldLogs();
	}

	@Override
	public void run() {
		// Runs the base behaviour before the lock is taken.
		super.run();
		uploadLock.lock();
		try {
			if (!LogUtil.isNetworkAvailable(this.context)) {
				// When offline, only this record is saved; the stored files are not touched.
				this.saveNowRecord();
			} else {
				Builder buider = this.rotateAndLoad();
				this.uploadBuilder(buider);
			}
		} catch (Exception e) {
			// Errors are logged and reported once, and the finally block still releases the lock.
			e.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(e);
		} finally {
			uploadLock.unlock();
		}
	}
}
