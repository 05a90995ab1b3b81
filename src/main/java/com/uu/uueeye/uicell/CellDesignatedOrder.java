/*
 * Drives a screen that waits on an order. onCreate builds the views, reads the order id from the
 * launching intent, starts a one-second countdown and turns off map picking, long-press picking
 * and the map itself. The order listener is registered only between onResume and onPause.
 * onDestroy cancels the timer when the timerRunning flag shows one was scheduled.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.dialog.OrderOutTimeDialog;
import com.uu.uueeye.dialog.OrderSuccessDialog;
import com.uu.uueeye.uicell.base.CellViewBase;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.util.Timer;

public class CellDesignatedOrder extends CellViewBase{
	
	private String driverId;
	private com.uu.engine.user.order.OrderListener orderListener=new DesignatedOrderListener(this);
	String orderId;
	Boolean accepted=false;
	Boolean timerRunning=false;
	long timeoutSeconds;
	long elapsedSeconds;
	com.uu.engine.user.order.model.OrderRequest orderRequest=new com.uu.engine.user.order.model.OrderRequest();
	com.uu.engine.user.order.OrderCallback orderCallback=new DesignatedOrderCallback(this,null,null);
	Timer countdownTimer;
	TextView countdownText;
	OrderOutTimeDialog outTimeDialog;
	OrderSuccessDialog successDialog;
	/**
	 * Must run after setContentView, because every findViewById here looks into the
	 * cell_designated layout. It hides the back and menu buttons and sets the title.
	 */
	protected void initViews(){
		super.initViews();
		((ImageButton)findViewById(R.id.button_back)).setVisibility(View.GONE);
		((ImageButton)findViewById(R.id.button_menu)).setVisibility(View.GONE);
		((TextView)findViewById(R.id.title_text)).setText("等待接单");
		countdownText=(TextView) findViewById(R.id.countdownText);
		outTimeDialog = (OrderOutTimeDialog) findViewById(R.id.designated_timeout_dialog);
		successDialog=(OrderSuccessDialog) findViewById(R.id.designated_success_dialog);
	}
	/**
	 * Returns null both when no TelephonyManager is available and when getDeviceId throws, so
	 * callers must handle null.
	 */
	protected String getPhoneDeviceId() {
		TelephonyManager tm = (TelephonyManager) GlobalApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
		if(tm != null) {
			try {
				return tm.getDeviceId();
			}catch(Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_designated);
		initViews();
		orderId=getIntent().getStringExtra("orderID");
		// startCountdown writes into countdownText, so initViews must run before it.
		startCountdown();	
		mapView.isMapPickUp(false);
		mapView.isMapLongPressPickUp(false);
		mapView.setEnabled(false);
		viewScaleActor.setBottomSpace(false);
	}
 protected void onDestroy() {
	super.onDestroy();
	if (timerRunning) {
		countdownTimer.cancel();
		timerRunning=false;
	}
 }
	// Swallow all key presses so the waiting screen can't be left
	public boolean onKeyDown(int keyCode,KeyEvent event) {
			return true;
	}
	protected void onPause() {
	   super.onPause();
	   com.uu.engine.user.order.OrderManager.getInstance().unregisterListener(orderListener);
	}
	protected void onResume() {
	   super.onResume();
	   com.uu.engine.user.order.OrderManager.getInstance().registerListener(orderListener);
	}
	final void startCountdown() {
			driverId=getIntent().getStringExtra("driverID");
			countdownTimer=new Timer("designatedReqTimer");
			accepted=false;
			// A null or empty driverID extra gives a timeout of 135, and any other value gives 45.
			// The task below first runs after 1000 ms, then every 1000 ms.
			if (TextUtils.isEmpty(driverId)) {
				timeoutSeconds=135;
			} else {
				timeoutSeconds=45;
			}
			countdownText.setText(getResources().getString(R.string.leavecountdown)+"0s");
			countdownTimer.schedule(new DesignatedOrderTimerTask(this), 1000, 1000);
			// onDestroy checks this flag to decide whether countdownTimer needs cancelling.
			timerRunning=true;
	}
}
