/*
 * Map screen that shows the message list shared through AppSession.itemList and steps through it
 * with previous and next buttons. position is the index of the selected message; the listeners,
 * the map-pick message and syncNavigationState all read or change it, and syncNavigationState
 * shows a popup for the message at that index. onCreate reads the starting index from the intent,
 * takes the shared list and sets up the views. Each onResume starts a MapRefreshTask that draws
 * the points and, on the first run, shows the popup; onPause interrupts it.
 */
package com.uu.uueeye.uicell.ptt;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.evaluation.Comment;
import com.uu.lib.overlay2.TrafficOverlays;
import com.uu.lib.media.VideoInfo;
import com.uu.uueeye.R;
import com.uu.uueeye.state.AppSession;
import com.uu.uueeye.state.SharedSession;
import com.uu.uueeye.uicell.base.CellViewBase;

import java.util.ArrayList;

public class CellPTTMessagesMap extends CellViewBase {
	ArrayList messageList;
	ImageButton prevButton;
	ImageButton nextButton;
	private ImageButton backButton;
	private ImageButton exitButton;
	private Thread refreshThread;

	/**
	 * Index into messageList, shared with PreviousClickListener, NextClickListener and
	 * MapRefreshTask.
	 */
	int position = 0;
	/**
	 * Holds 10 until refreshRouteOverlay copies the real list size into it.
	 */
	private int count = 10;
	/**
	 * Set in onCreate; MapRefreshTask shows the starting popup once, then clears it.
	 */
	boolean firstLoad;

	private View.OnClickListener prevListener = new PreviousClickListener(this);

	private View.OnClickListener nextListener = new NextClickListener(this);

	private View.OnClickListener exitListener = new ExitClickListener(this);

	/**
	 * Finishes the activity when the shared list has been cleared, for example by
	 * CellPTTMessages.onDestroy; in that case messageList and count keep their old values.
	 */
	private void refreshRouteOverlay() {
		if (AppSession.itemList != null) {
			this.messageList = AppSession.itemList;
			this.count = this.messageList.size();
		} else {
			finish();
		}
	}

	/**
	 * Re-reads the list first so count is current. With count 1 at position 0 both buttons are
	 * off; with count 3 at position 2 only previous is enabled.
	 */
	private void updateNavButtons() {
		refreshRouteOverlay();
		if (position == 0) {
			prevButton.setEnabled(false);
			if (count == 1) {
				nextButton.setEnabled(false);
			} else {
				nextButton.setEnabled(true);
			}
		} else if (position == count - 1) {
			nextButton.setEnabled(false);
			prevButton.setEnabled(true);
		} else {
			prevButton.setEnabled(true);
			nextButton.setEnabled(true);
		}
	}

	@Override
	final protected void initViews() {
		super.initViews();
		prevButton = (ImageButton) findViewById(R.id.traffic_map_prev_button);
		nextButton = (ImageButton) findViewById(R.id.traffic_map_next_button);
		prevButton.setOnClickListener(prevListener);
		nextButton.setOnClickListener(nextListener);
		backButton = (ImageButton) findViewById(R.id.traffic_map_back_button);
		backButton.setOnClickListener(new CloseClickListener(this));
		exitButton = (ImageButton) findViewById(R.id.traffic_map_reset_button);
		exitButton.setOnClickListener(exitListener);
		updateNavButtons();
		mapView.isMapPickUp(true);
		mapView.isMapLongPressPickUp(true);
	}

	@Override
	final protected void ensureCenterPoint() {
		if (messageList != null) {
			// Range check, so the base class center is used when position is out of range.
			if (position >= 0 && position < messageList.size()) {
				double la = ((Comment) messageList.get(position)).getLatitude();
				double lo = ((Comment) messageList.get(position))
						.getLongitude();
				// The Comment coordinates are truncated to int for GeoPoint.
				centerPoint = new GeoPoint((int) la, (int) lo);
			}
		}
		super.ensureCenterPoint();
	}

	@Override
	protected void dealOsMsg(Message msg) {

		if (msg != null) {
			int signal = msg.what;
			int arg = msg.arg1;
			// 地图上选中的消息位置
			if (signal == 1573) {
				// arg1 carries the index of the message picked on the map; the popup is moved
				// first, then the buttons are updated for the new index.
				position = arg;
				syncNavigationState();
				updateNavButtons();
				return;
			}
			super.dealOsMsg(msg);
		}
	}

	@Override
	protected final void onPostInit() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_ptt_messages_map);
		// Defaults to the first message when the intent carries no index.
		position = getIntent().getIntExtra("position", 0);
		firstLoad = true;
		refreshRouteOverlay();
		initViews();
	}

	@Override
	protected void onDestroy() {
		TrafficOverlays.hideAreaOverlay(mapView);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and still passes the key on to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// A new refresh thread is created on every resume, so the current one is interrupted
			// on pause.
			if (refreshThread != null && !refreshThread.isInterrupted()) {
				refreshThread.interrupt();
			}
		} catch (Exception e) {

		}
		TrafficOverlays.hideAreaOverlay(mapView);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshThread = new Thread(new MapRefreshTask(this));
		refreshThread.start();
	}

	/**
	 * Precondition: position must be inside messageList, because it is not checked here. Longitude
	 * goes into the width field and latitude into the height field; the popup offset is the
	 * negative height of the map icon's bitmap, and zoom level is 16.
	 */
	protected final void syncNavigationState() {
		Comment ptt = (Comment) messageList.get(position);
		VideoInfo info = new VideoInfo();
		info.setWidth(((Comment) messageList.get(position)).getLongitude());
		info.setHeight(((Comment) messageList.get(position)).getLatitude());
		info.setTitle(ptt.getContent());
		info.setLevel(16);
		BitmapDrawable d = (BitmapDrawable) this.getResources().getDrawable(
				R.drawable.map_ptt_icon);
		info.setPosition(-d.getBitmap().getHeight());
		SharedSession.setPopupInfo(info);
		showPopup(info);
	}

}
