/*
 * Handler on the supplied looper that passes every message to the activity's dealOsMsg before the
 * base Handler handles it.
 */
package com.uu.uueeye.uicell.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class UIActivityHandler extends Handler {

	final UIActivity activity;

	public UIActivityHandler(UIActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		this.activity.dealOsMsg(msg);
		super.handleMessage(msg);
	}
}
