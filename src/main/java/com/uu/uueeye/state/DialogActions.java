package com.uu.uueeye.state;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The confirm action of the route guide's tip dialog: it records that the tip was seen, so the
 * guide does not show it again (GuideTipSettings.isTipShown reads the same preference).
 */
public final class DialogActions {

	public static void confirm(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("guide_tip", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("tip_shown", true).commit();
	}
}
