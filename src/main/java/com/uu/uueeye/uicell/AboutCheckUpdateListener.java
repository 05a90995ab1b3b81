/*
 * Handles a click on the about screen by showing a wait dialog and then starting
 * NetworkStatusRunnable with this listener on a new thread.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class AboutCheckUpdateListener implements View.OnClickListener {
	final CellAbout about;
	
	AboutCheckUpdateListener(CellAbout about) {
		this.about = about;
	}
	
	@Override
	public final void onClick(final View v) {
		// The dialog is shown on the calling thread before the thread starts, so it is already up
		// while the background work runs.
		UIActivity.showDialog(this.about, this.about.getResources().getString(R.string.waiting), this.about.getResources().getString(R.string.wait), true, false, null);
		
		// 在后台线程执行
		new Thread(new NetworkStatusRunnable(this)).start();
	}
}
