/*
 * Base activity that, on creation, wires numbered message IDs to callback objects and gives
 * subclasses shared actions. These are returning to the login screen after logout, running a
 * one-at-a-time update check that posts message 1582 when a newer version is parsed, and showing a
 * modal agreement dialog. The static querying flag is claimed under the class lock and shared by
 * every instance, so only one update check runs at a time in the process.
 */
package com.uu.uueeye.uicell.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvevel.android.SolvevelManager;
import com.uu.engine.account.AccountEngine;
import com.uu.engine.core.EngineCore;
import com.uu.engine.remote.ServerApi;
import com.uu.store.UpdateStore;
import com.uu.uueeye.R;
import com.uu.uueeye.common.AppState;
import com.uu.uueeye.common.GpsStatus;
import com.uu.uueeye.common.UiUtils;
import com.uu.uueeye.common.UserInfo;
import com.uu.uueeye.uicell.CellUserLogin;

public class UIEvent extends UIActivity {
	/**
	 * True while an update query runs; volatile so the plain reset at the end of checkUpdate is
	 * seen by threads waiting in its loop.
	 */
	private static volatile boolean querying = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerMessageHandlers();
	}
	
	protected void applySetting(int code) {
		GpsStatus.setStatus(code);
	}
	
	public static void disableScreenStatusChange() {
		SolvevelManager.setScreenStatusChanged(false);
	}

	public static void enableScreenStatusChange() {
		SolvevelManager.setScreenStatusChanged(true);
	}

	public void enableReadyFlag() {
		AppState.ready = true;
	}

	public void markReady() {
		AppState.ready = true;
	}
	
	public void releaseEngine() {
		EngineCore.getInstance().release();
	}

	public void onMessageReceived(int messageId) {
	}

	/**
	 * Each ID gets its own callback object holding this activity; ID 1582 is also the message
	 * checkUpdate sends when an update is found.
	 */
	protected void registerMessageHandlers() {
		registerListener(1546, new Callback1546(this));
		registerListener(1547, new Callback1547(this));
		registerListener(1577, new Callback1577(this));
		registerListener(1580, new Callback1580(this));
		registerListener(1582, new Callback1582(this));
		registerListener(1583, new Callback1583(this));
		registerListener(1587, new Callback1587(this));
		registerListener(1584, new Callback1584(this));
		registerListener(1588, new Callback1588(this));
		registerListener(1589, new Callback1589(this));
		registerListener(1543, new Callback1543(this));
		registerListener(1544, new Callback1544(this));
		registerListener(1596, new Callback1596(this));
		registerListener(1597, new Callback1597(this));
		registerListener(1598, new Callback1598(this));
	}
	
	public void onStartHook() {}
	public void onRefreshHook() {}
	protected void onInitHook() {}
	
	public final void goToUserLogin() {
		AccountEngine.logout();
		// The hook runs after logout, so subclasses refresh against the logged-out state before
		// navigation happens.
		onRefreshHook();
		
		// An existing login activity is reused by closing every other activity; otherwise a new
		// one is launched from UIActivity.instance.
		if(UIActivity.hasActivity(CellUserLogin.class))
			UIActivity.finishActivitiesExcept(CellUserLogin.class);
		else {
			Intent intent = new Intent(UIActivity.instance, CellUserLogin.class);
			UIActivity.instance.startActivity(intent);
		}
	}
	
	public final void checkUpdate() {
		// The flag is claimed under the class lock; if another check holds it, this thread sleeps
		// 2 seconds and retries, so the call blocks until its turn comes.
		while (true) {
			synchronized (UIEvent.class) {
				if (!querying) {
					querying = true;
					break;
				}
			}
			try {
				Thread.sleep(2000);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}

		try {
			double lastCheck = UpdateStore.getLastCheckTime();
			String result = ServerApi.queryUpdates(UiUtils.getMetaValue("TORDAVIK_APP_KEY", this), UserInfo.getSessionId(), lastCheck);
			// A null or empty response leaves versionCode at 0 and sends nothing; only a positive
			// parsed code posts 1582.
			int versionCode = 0;
			if (null != result && result.length() > 0)
				versionCode = UpdateStore.parseUpdates(result);
			if(versionCode > 0)
				sendSimpleMessage(1582);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached after success and after a caught exception alike, so a failed query still frees
		// the flag for the next caller.
		querying = false;
	}

	protected void showAgreementDialog() {
		final Dialog dialog = new Dialog(this, R.style.ThemeDialogCustom);
		
		View content = View.inflate(this, R.layout.sized_dialog_footer, null);
		TextView titleTextView = (TextView)content.findViewById(R.id.sizedDialogFooter_TextView_title);
		titleTextView.setText(getString(R.string.user_login_doc_agreement));
		
		TextView contentTextView = (TextView)content.findViewById(R.id.sizedDialogFooter_TextView_content);
		contentTextView.setText(getString(R.string.user_login_doc_content));
		contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
	
		Button okBtn = (Button) content.findViewById(R.id.sizedDialogFooter_Button_confirm);
		okBtn.setText(R.string.main_btn_i_know);
		okBtn.setOnClickListener(new AgreementDialogListener(this, dialog));
		
		dialog.setContentView(content);
		dialog.show();
		// Non-cancelable, so back presses and outside touches do not dismiss it; only the confirm
		// button's listener, which is given the dialog, can act on it.
		dialog.setCancelable(false);
	}
}
