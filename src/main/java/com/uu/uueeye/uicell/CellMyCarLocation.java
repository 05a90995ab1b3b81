/*
 * Shows the user's car on a map. onCreate binds the views, registers a car-location callback and
 * starts a background request with a loading dialog. showCarLocation draws a rotated car marker in
 * a single overlay that is reused across updates, stops the map following the user and centres it
 * on the car. A Timer can poll every 3 seconds. onDestroy, under a lock on the activity, dismisses
 * the dialog, cancels the timer and removes the overlay, then unregisters the callback and turns
 * off auto refresh.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvevel.android.maps.MyLocationOverlay;
import com.uu.engine.user.car.CarLocationCallback;
import com.uu.engine.user.car.CarLocationManager;
import com.uu.engine.user.car.model.CarState;
import com.uu.lib.overlay.MarkerOverlay;
import com.uu.lib.overlay.OverlayItem;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.CellViewBase;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.Timer;

/**
 * 
 * 查看停车位置（查看爱车位置/寻车位置）
 * 
 * **/
public class CellMyCarLocation extends CellViewBase {

	/**
	 * Set when the loading dialog is shown; onDestroy dismisses the dialog only while it is still
	 * set.
	 */
	boolean isLocating;
	int retryCount;
	
	/**
	 * Set to the current time when the refresh timer starts.
	 */
	long lastUpdateTime;
	TextView statusText;


    private ImageButton backButton;
	private ImageButton locateButton;

	private MarkerOverlay carOverlay;

	Timer refreshTimer;
	
	/**
	 * 当获取到爱车状态时做的操作
	 * 
	 * **/
	private CarLocationCallback locationListener = new CarLocationListener(this);

	


	/***
	 * 显示爱车位置
	 * 
	 * **/
	private void showCarLocation(CarState location) {
		OverlayItem car = new OverlayItem();
		if (location != null) {
			// The direction in degrees becomes radians, so 90 becomes about 1.571.
			car.setRotation((float)(location.getDirection() * Math.PI/180));
			car.setLevel(0);
			car.setPoint(location.getPoint());
			car.setMarker(getResources().getDrawable(2130838338), false);
			// The first fix creates the overlay and adds it to the map; later fixes only replace
			// its item.
			if (carOverlay == null) {
				carOverlay = new MarkerOverlay(this, 19);
				carOverlay.addItem(car);
				carOverlay.setCollidable(false);
				mapView.addOverlay(carOverlay);
			} else {
				carOverlay.updateItem(car);
			}
			// 不跟随
			MyLocationOverlay myLocation = mapView.getMyLocationOverlay();
			// Mode 0 for upward and centre keeps the map on the car instead of following the user.
			myLocation.setUpwordMode((byte) 0);
			myLocation.setCenterMode((byte) 0);
			mapView.getController().setCenter(location.getPoint(),false);
			mapView.requestRender();
		}
	}

	/**
	 * 开启刷新
	 * 
	 * **/
	private void startRefreshTimer(final String imei) {
		// The first run comes 3000 ms after scheduling, then one every 3000 ms.
		refreshTimer = new Timer();
		refreshTimer.schedule(new CarLocationRefreshTask(this, imei), 3000L,
				3000L);
		lastUpdateTime = System.currentTimeMillis();
	}

	/**
	 * 请求爱车位置
	 * 
	 * **/
	private void requestLocation(boolean isNeedLoadingView) {
		// The dialog is optional, but the request always runs on a new thread.
		if (isNeedLoadingView) {
			UIActivity.showDialog(this, "请稍后", "正在定位爱车的位置", true, true, null);
			isLocating = true;
		}
		new Thread(new CarLocationRequestTask(this)).start();
	}

	/** 结束刷新 */
	final void stopRefreshTimer() {
		// Calling this again is harmless, because the field is cleared after cancel.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903190);
		initViews();
		CarLocationManager.getInstance().addListener(locationListener);
		requestLocation(true);
		zoomControls.setBottomSpace(false);
	}

	/**
	 * 初始化控件
	 * 
	 * **/
	@Override
	protected void initViews() {
		super.initViews();
		// Map, layer and long-press picking are turned off on this screen.
		mapView.isMapPickUp(false);
		mapView.isMapLayerPickUp(false);
		mapView.isMapLongPressPickUp(false);
		backButton = (ImageButton) this.findViewById(R.id.go_back);
        backButton.setOnClickListener(new BackClickListener(this));
		TextView title = (TextView) this.findViewById(R.id.title_text);
		title.setText("爱车位置");

		locateButton = (ImageButton) this.findViewById(2131492909);
		locateButton.setBackgroundDrawable(getResources().getDrawable(2130838488));//设置按钮背景
		locateButton.setOnClickListener(new LocateClickListener(this));
		statusText = (TextView) findViewById(R.id.center_text);
		statusText.setOnClickListener(new StatusClickListener(this));
		statusText.setVisibility(View.GONE);
	

	}

	/** 销毁 */
	@Override
	protected void onDestroy() {
		// Locks on the activity while it tears down the dialog, timer and overlay.
		synchronized (this) {
			if (isLocating) {
				runOnUiThread(new DismissDialogTask(this));
			}
			stopRefreshTimer();
			if (carOverlay != null) {
				mapView.removeOverlay(carOverlay);
			}
		}
		CarLocationManager.getInstance().removeListener(locationListener);
		CarLocationManager.getInstance().setAutoRefresh(false);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
