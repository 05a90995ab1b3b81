/*
 * Shows the crash notice from its own thread while the crash handler waits out its pause.
 */
package com.uu.uueeye.uicell.base;

import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.solvevel.android.util.LogLibrary;

final class ExceptionToastThread extends Thread {
	ExceptionToastThread(CellExceptionHandler cellExceptionHandler) {
		handler = cellExceptionHandler;
	}

	@Override
	public final void run() {
		try {
			// A toast needs a Looper on its thread; loop() then keeps this thread serving it, so
			// run does not return on its own.
			Looper.prepare();
			Toast toast = Toast.makeText(GlobalApplication.appContext,
				"很抱歉,程序出现异常.即将退出", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			Looper.loop();
		} catch (Exception exception) {
			exception.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(exception);
		}
	}

	final CellExceptionHandler handler;
}
