/*
 * Offers six buttons, each wired to its own listener object for one log type, and provides helpers
 * for sending. sendLogs runs a BatchLogSendRunnable for a given type on a new thread, while
 * showProgress and dismissProgress open and close a modal progress dialog.
 */
package com.uu.uueeye.uicell;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellBatchAddLog extends UIActivity {

	Button buttonOne;
	Button buttonTwo;
	Button buttonThree;
	Button buttonFour;
	Button buttonFive;

	Button buttonSix;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.batch_add_log);
		buttonOne = (Button) findViewById(R.id.bt1);
		buttonTwo = (Button) findViewById(R.id.bt2);

		buttonThree = (Button) findViewById(R.id.bt3);
		buttonFour = (Button) findViewById(R.id.bt4);
		buttonFive = (Button) findViewById(R.id.bt5);

		buttonSix = (Button) findViewById(R.id.bt6);
		
		buttonOne.setOnClickListener(listenerOne);
		buttonTwo.setOnClickListener(listenerTwo);

		buttonThree.setOnClickListener(listenerThree);
		buttonFour.setOnClickListener(listenerFour);
		buttonFive.setOnClickListener(listenerFive);

		buttonSix.setOnClickListener(listenerSix);

	}

	private View.OnClickListener listenerOne = new BatchAddLogType1Listener(
			this);
	
	private View.OnClickListener listenerTwo = new BatchAddLogType2Listener(this);

	private View.OnClickListener listenerThree = new BatchAddLogType3Listener(this);
	private View.OnClickListener listenerFour = new BatchAddLogType4Listener(this);
	private View.OnClickListener listenerFive = new BatchAddLogType5Listener(this);
	private View.OnClickListener listenerSix = new BatchAddLogType6Listener(this);

	public final void sendLogs(int type) {
		// Each call starts a fresh thread, so the UI thread is not blocked, and two quick calls
		// run two sends at the same time.
		new Thread(new BatchLogSendRunnable(this, type)).start();
	}

	/**
	 * Static, so no instance is needed; nothing happens when no dialog was opened or it is already
	 * closed.
	 */
	public static void dismissProgress() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	public final void showProgress() {
		// Indeterminate and not cancelable, so the back key cannot close it; it stays until
		// dismissProgress closes it.
		pd = ProgressDialog.show(this, getResources().getString(
				R.string.bottom_navi_text), "努力发送中", true, false);
	}

}
