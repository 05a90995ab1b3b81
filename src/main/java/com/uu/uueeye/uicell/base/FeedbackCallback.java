/*
 * Passes audio feedback results to whichever activity is current, and does nothing when there is
 * none.
 */
package com.uu.uueeye.uicell.base;

import com.uu.engine.user.audio.ResultListener;

import java.util.ArrayList;

final class FeedbackCallback implements ResultListener {
	
	FeedbackCallback(){		
	}
	
	@Override
	public final void onResult(int status, String file, int second) {
		if (UIActivity.gCurrentActivity != null)
			UIActivity.gCurrentActivity.dealFeedBackDataUpdate(status, file, second);
	}

	@Override
	public final void onMessage(String message) {
		// The text is shown by a runnable posted with runOnUiThread, so the toast is raised on the
		// activity's UI thread whichever thread delivers the message.
		if (UIActivity.gCurrentActivity != null) {
			android.app.Activity activity = UIActivity.gCurrentActivity;
			activity.runOnUiThread(new FeedbackToastRunnable(this, message));
		}
	}

	@Override
	public final void onList(ArrayList list) {
		// Empty lists are dropped, so dealFeedBackGetData only ever sees at least one item.
		if (UIActivity.gCurrentActivity != null && list.size() > 0)
			UIActivity.gCurrentActivity.dealFeedBackGetData(list);
	}

}
