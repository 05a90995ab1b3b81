/*
 * Opens the theme screen with ThemeType set to stheme, sliding it in from the left while the main
 * activity slides out to the right.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;

final class MainActivityThemeRunnable implements Runnable {
	final CellMainActivity activity;

	MainActivityThemeRunnable(CellMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Intent k = new Intent();
		k.putExtra("ThemeType", "stheme");
		k.setClass(activity, CellThemeShow.class);
		activity.startActivity(k);
		activity.overridePendingTransition(
				android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
