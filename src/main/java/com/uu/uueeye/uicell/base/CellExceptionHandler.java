/*
 * Handles uncaught exceptions for threads without their own handler. It sends LogReportAgent a
 * report naming the current activity plus the exception text, starts a thread that shows a crash
 * toast, pauses, and then ends the program through UIActivity.ExitProgram.
 */
package com.uu.uueeye.uicell.base;

import com.solvevel.android.log.LogReportAgent;
import com.solvevel.android.util.LogLibrary;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public final class CellExceptionHandler implements Thread.UncaughtExceptionHandler {

	private CellExceptionHandler() {
	}

	private static CellExceptionHandler instance = new CellExceptionHandler();

	public static CellExceptionHandler getInstance() {
		return instance;
	}

	/**
	 * Until this runs, crashes go to the platform's default handler instead of this one.
	 */
	public final void register() {
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	private Map extras = new HashMap();
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private DateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	@Override
	public final void uncaughtException(Thread t, Throwable e) {
		try {
			if (e != null) {
				StringBuilder exBuilder = new StringBuilder();
				exBuilder.append("cell:");
				exBuilder.append(UIActivity.gCurrentActivity);
				exBuilder.append("\n");
				exBuilder.append(LogLibrary.makeExcaptionMessage(e));

				LogReportAgent.onExcept(exBuilder.toString());
			}
			e.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// 弹出提示
		new ExceptionToastThread(this).start();

		// The 3000 ms pause gives the toast thread time to show its notice before the exit.
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		UIActivity.ExitProgram();
	}
}
