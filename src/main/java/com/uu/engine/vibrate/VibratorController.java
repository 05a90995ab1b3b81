/*
 * Vibrates for the given milliseconds; the system Vibrator is fetched lazily and cached, and calls
 * made before the app context exists do nothing.
 */
package com.uu.engine.vibrate;

import android.content.Context;
import android.os.Vibrator;

import com.uu.uueeye.uicell.base.GlobalApplication;

public final class VibratorController {
	private Vibrator vibrator;
	
	public final void vibrate(long duration) {
		if(null == vibrator && GlobalApplication.appContext != null){
			vibrator = (Vibrator)GlobalApplication.appContext.getSystemService(Context.VIBRATOR_SERVICE);
		}
		if(null != vibrator){
			vibrator.vibrate(duration);
		}
	}
}
