package com.uu.uueeye.state;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The route guide's tip preferences, kept in "guide_tip". DialogActions.confirm writes
 * "tip_shown" when the user confirms the tip, so the guide shows it only once. Nothing writes the
 * other two keys, so by default the tip is neither suppressed nor disabled.
 */
public final class GuideTipSettings {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("guide_tip", Context.MODE_PRIVATE);
	}

	public static boolean isSuppressed(Context context) {
		return prefs(context).getBoolean("tip_suppressed", false);
	}

	public static boolean isEnabled(Context context) {
		return prefs(context).getBoolean("tip_enabled", true);
	}

	public static boolean isTipShown(Context context) {
		return prefs(context).getBoolean("tip_shown", false);
	}
}
