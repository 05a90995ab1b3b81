/*
 * Android service that copies logcat output into timestamped files while it runs. onCreate picks
 * external storage when it is mounted, or the app's files directory otherwise, creates that
 * directory and opens an appending writer. It then starts a background thread that spawns logcat
 * and writes each line, prefixed with the current time, to the file. Once the static character
 * count passes 10 MB, the writer is reopened on a new file named by the current time. onDestroy
 * sets the static stop flag, kills the logcat process and closes the writer.
 */
package com.solvevel.android.util;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.solvevel.android.log.PrintLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogService extends Service {
	public static boolean LOG_DEBUG = false;
	private String sdcardLogDir;
	private String logDir;
	private String currentFileName;
	private SimpleDateFormat timeFormat = new SimpleDateFormat(
	"yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat fileNameFormat = new SimpleDateFormat(
	"yyyy-MM-dd HHmmss");
	
	private OutputStreamWriter logWriter;
	private static int bytesWritten = 0;
	private LogSaveType saveType = LogSaveType.sdcardType;
	public static boolean stopService = false;
	/**
	 * Volatile because the collector thread sets it and onDestroy reads it from another thread.
	 */
	private volatile Process logcatProcess;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service runs only when started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LOG_DEBUG = true;
		initPaths();
		new LogCollectorThread().start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LOG_DEBUG = false;
		stopService = true;
		if (logcatProcess != null) {
			// Destroying the process ends its output stream, which lets the collector thread's
			// blocked readLine finish and its loop end.
			logcatProcess.destroy();
		}
		if (logWriter != null) {
			try {
				logWriter.close();
			} catch (IOException e) {
				PrintLog.e("LogService", e.getMessage(), e);
			}
		}
	}

	private void initPaths() {
		logDir = getFilesDir().getAbsolutePath() + File.separator + "log";
		sdcardLogDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "sunmaplog" + File.separator + "log";
		// The directory and save type must be settled before the writer opens, because
		// buildLogFilePath reads saveType.
		createLogDirectory();
		openLogWriter();
	}

	private void openLogWriter() {
		try {
			if (logWriter != null)
				logWriter.close();
			// Resets the rotation counter for the new file.
			bytesWritten = 0;
			// The true flag appends, so a file that already has the same one-second-resolution
			// name is extended, not truncated.
			logWriter = new OutputStreamWriter(new FileOutputStream(
					buildLogFilePath(), true));
		} catch (IOException e) {
			PrintLog.e("LogService", e.getMessage(), e);
		}
	}

	private enum LogSaveType {
		sdcardType, memoryType
	}

	private LogSaveType getSaveType() {
		String exStorage = Environment.getExternalStorageState();
		if (exStorage.equals(Environment.MEDIA_MOUNTED)) {
			return LogSaveType.sdcardType;
		}
		return LogSaveType.memoryType;
	}

	private String buildLogFilePath() {
		currentFileName = fileNameFormat.format(new Date()) + ".log";
		if (this.saveType == LogSaveType.memoryType) {
			return logDir + File.separator + currentFileName;
		} else {
			return sdcardLogDir + File.separator + currentFileName;	
		}
	}

	private void createLogDirectory() {
		this.saveType = getSaveType();
		File logDirectory = null;
		if (this.saveType == LogSaveType.memoryType) {
			logDirectory = new File(logDir);
		} else if (this.saveType == LogSaveType.sdcardType) {
			logDirectory = new File(sdcardLogDir);
		}
		// mkdirs also creates missing parents; a failure is only logged, and openLogWriter then
		// fails and logs instead of writing.
		if (!logDirectory.isDirectory()) {
			boolean success = logDirectory.mkdirs();
			if (!success) {
				PrintLog.e("LogService", "创建日志路径失败！");
			}
		}
	}

	private void writeLine(String text) {

		if (logWriter != null) {
			try {

				final Date now = new Date();
				logWriter.write(timeFormat.format(now) + " : " + text);
				logWriter.write("\n");
				// Flushing after every line keeps the file current if the process dies, at the
				// cost of one write per line.
				logWriter.flush();
			} catch (IOException e) {
				PrintLog.e("LogService", e.getMessage(), e);
			}
		}

	}

	private class LogCollectorThread extends Thread {
		public LogCollectorThread() {
			super("LogCollectorThread");
		}

		@Override
		public void run() {
			// Cleared here so that a service created again after onDestroy collects logs again.
			stopService = false;
			BufferedReader br = null;
			try {
				final List<String> logcatCmd = buildLogcatCommand();
				Process process = Runtime.getRuntime().exec(
						logcatCmd
						.toArray(new String[logcatCmd.size()]));
				logcatProcess = process;
				br = new BufferedReader(new InputStreamReader(process
						.getInputStream()));
				String line = br.readLine();
				while (line != null && !stopService) {
					// 超过10MB时切换到新的日志文件
					if (bytesWritten > 1024 * 1024 * 10) {
						if (logWriter != null) {
							logWriter.close();
							openLogWriter();
						}
					}
					bytesWritten += line.length();
					writeLine(line);
					line = br.readLine();
				}

			} catch (IOException e) {
				PrintLog.e("LogService", e.getMessage(), e);
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						PrintLog.e("LogService", e
								.getMessage(), e);
					}
				}
			}
		}
	}

	private List<String> buildLogcatCommand() {
		final List<String> commands = new ArrayList<String>();
		commands.add("logcat");
		commands.add("-v");
		commands.add("time");
		commands.add("*:I");
		commands.add("*:E");
		commands.add("*:V");
		commands.add("*:S");
		commands.add("*:D");
		
		return commands;
	}

}
