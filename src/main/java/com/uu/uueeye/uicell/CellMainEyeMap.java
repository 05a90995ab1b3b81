/*
 * Drives a map screen that shows the next electronic eye ahead, a speed board and zoom and tool
 * buttons, and arranges them for portrait or landscape. onCreate inflates the layout, binds the
 * views, lays them out and reads the navigation type from the intent. onResume pushes the last
 * known location into the map state, refreshes the eye panel, shows the destination popup and
 * starts the spinning icon. Eye updates arrive as OS messages that dealOsMsg routes into
 * handleEyeState, which reads the current eye from EyeAlertService and switches between the eye
 * panel and the empty panel. Map and cloud events are forwarded to the map through
 * MapMessageHelper, and the result of the eye-setting screen stores and uploads a custom eye.
 */
package com.uu.uueeye.uicell;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.location.ProviderNames;
import com.uu.engine.navi.map.EyeLayerManager;
import com.uu.engine.navi.model.EyeInfo;
import com.uu.engine.positioning.LocationEngine;
import com.uu.engine.user.eye.CustomEyeUploader;
import com.uu.engine.user.eye.data.custom.local.CustomEyeStore;
import com.uu.lib.map.LastPositionStore;
import com.uu.lib.map.MapMessageHelper;
import com.uu.lib.map.MapState;
import com.uu.lib.map.popup.PopupInfo;
import com.uu.lib.map.position.SavedPosition;
import com.uu.lib.overlay.ItemOverlay;
import com.uu.lib.overlay.OverlayGroup;
import com.uu.lib.overlay.OverlayItem;
import com.uu.lib.uiactor.SpeedBoardDialog;
import com.uu.model.EyeItem;
import com.uu.service.EyeAlertService;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.CellViewBase;
import com.uu.uueeye.util.EyeSettings;
import com.uu.uueeye.util.MapSettings;
import com.uu.uueeye.util.NaviParams;
import com.uu.uueeye.util.PopupHelper;
import com.uu.uueeye.util.SpeedBoardSettings;
import com.uu.uueeye.util.SpeedMonitor;
import com.uu.uueeye.util.UnitUtil;

public class CellMainEyeMap extends CellViewBase {

	/**
	 * Stays -1 until loadNaviType reads the "naviType" extra; showNaviPopup does anything only
	 * when it is 1.
	 */
	private byte naviType = -1;
	
	ImageView iconView;//前方图标
	TextView distanceText;	//前方文本信息
	
	/**
	 * Created in refreshEyeState before the first eye message is posted. An entry message moves it
	 * to the eye's position, and a successful save in onActivityResult resets it to (0, 0).
	 */
	EyeItem eyeOverlayItem;//电子眼图标
	/**
	 * The custom eye that onActivityResult fills in, checks for duplicates, saves and uploads.
	 */
	EyeItem eyeItem;
	boolean isMapReady = false;
	/**
	 * Gates all three eye messages in dealOsMsg; while false they are dropped and the panel keeps
	 * its last state.
	 */
	boolean messageEnabled = true;
	/**
	 * Set only as a side effect of getEyeIconRes, paired with the id it returns; it keeps its
	 * previous value when no case matches.
	 */
	int eyeIconRes;
	
	////前方图标的按钮布局
    RelativeLayout eyeButtonLayout;
    private TextView hintText; //电子眼提示
    RelativeLayout emptyLayout;
    
    
    //测速板
    SpeedBoardDialog speedDialog;//设置速度板对话框
    private LinearLayout speedBoard;
    private TextView speedText;
    private boolean showInfo = true;
    
    EyeInfo naviInfo; //导航信息
	private LinearLayout bottomRightLayout;
	private LinearLayout bottomLeftLayout;

	////// 扩大地图用的缩放图标
	private ImageView zoomInView;
	private ImageView zoomOutView;  
	private ImageView rotatingIcon;  //转动图标
	
	/***
	 * 更新界面布局
	 * 
	 * **/
	private void updateLayout() {
		// Landscape puts the zoom controls at bottom right, 50dp in from the edge, and the speed
		// board 55dp from the right. Portrait puts both against the right edge, with the board 5dp
		// in. The left tools sit 15dp above the bottom in landscape with the toolbar, 90dp without
		// it, and 160dp in portrait.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			// 横版
			// 缩放按钮布局
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.FILL_PARENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			lp.rightMargin = UnitUtil.dipToPx(this, 50);
			zoomControls.setLayoutParams(lp);
			zoomControls.setBottomSpace(false);
			
			// 测速板
			int width = UnitUtil.dipToPx(this, ((float) 106));
			// The board is 106dp converted by UnitUtil.dipToPx, plus one pixel; its height wraps
			// its content.
			RelativeLayout.LayoutParams sl = new RelativeLayout.LayoutParams(width + 1, RelativeLayout.LayoutParams.WRAP_CONTENT);
			sl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			sl.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
			sl.rightMargin = UnitUtil.dipToPx(this, ((float) 55));
			sl.topMargin = UnitUtil.dipToPx(this, ((float) 5));
			speedBoard.setLayoutParams(sl);

			zoomInView.setVisibility(View.GONE);
			bottomLeftLayout.setVisibility(View.GONE);
			
            // With the toolbar shown, the zoom-out icon appears and the tools stay low. With it
            // hidden, the zoom-out icon is removed and the tools are raised to 90dp to clear the
            // space.
            if (!isToolbarHidden()) {
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                lp.leftMargin = UnitUtil.dipToPx(this, 5);
                lp.bottomMargin = UnitUtil.dipToPx(this, 15);
                leftToolsView.setLayoutParams(lp);
                
                zoomOutView.setVisibility(View.VISIBLE);
                bottomRightLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
			                RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                lp.leftMargin = UnitUtil.dipToPx(this, 5);
                lp.bottomMargin = UnitUtil.dipToPx(this, 90);
                leftToolsView.setLayoutParams(lp);
                
                
                zoomOutView.setVisibility(View.GONE);
                bottomRightLayout.setVisibility(View.VISIBLE);
            }
			
		} else {
			// 竖版
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
			                RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            lp.leftMargin = UnitUtil.dipToPx(this, 5);
            lp.bottomMargin = UnitUtil.dipToPx(this, 160);
            leftToolsView.setLayoutParams(lp);
			
			 lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			zoomControls.setLayoutParams(lp);
			zoomControls.setBottomSpace(true);

			// 测速板
			int width = UnitUtil.dipToPx(this, ((float) 106));
			RelativeLayout.LayoutParams sl = new RelativeLayout.LayoutParams(width + 1, RelativeLayout.LayoutParams.WRAP_CONTENT);
			sl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			sl.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
			sl.rightMargin = UnitUtil.dipToPx(this, ((float) 5));
			sl.topMargin = UnitUtil.dipToPx(this, ((float) 5));
			speedBoard.setLayoutParams(sl);

			// Portrait hides the landscape-only zoom-out icon and right-hand layout; the zoom-in
			// icon appears only while the toolbar is shown.
			zoomOutView.setVisibility(View.GONE);
			bottomRightLayout.setVisibility(View.GONE);
			
			
            if (!isToolbarHidden()) {
                zoomInView.setVisibility(View.VISIBLE);
                bottomLeftLayout.setVisibility(View.VISIBLE);
            }
            else{
                zoomInView.setVisibility(View.GONE);
            }
			
			
		}

	}

	/**
	 * 刷新电子眼状态
	 */
	private void refreshEyeState() {
		// Order matters: the speed board and navigation panel are refreshed, the overlay item is
		// created if missing, and only then is the eye message posted, so handleEyeState finds a
		// non-null eyeOverlayItem.
		prepare();
		// 如果允许测速板
		updateSpeedBoardInfo();
		updateNaviPanel();
		if (eyeOverlayItem == null) {
			eyeOverlayItem = new EyeItem();
			eyeOverlayItem.setName("前方电子眼");
		}
		postEyeMessage();
	}

	private void prepare() {
	}

	/** 获取电子眼图标 */
	private int getEyeIconRes() {
		// Requires naviInfo to be non-null. Types 1–3, 7–8 and 11/13/15 each map to one fixed pair
		// of resource ids. Types 4–6 choose a pair by speed limit in steps of 10 from 40 to 120,
		// so type 5 with limit 80 takes the 80 pair. Any other limit, such as 45, keeps the
		// default id and leaves eyeIconRes unchanged. An unmatched type returns the default id.
		int iconRes = 2130837652;
		switch (naviInfo.getType()) {
		case 1:
		case 2:
		case 3:
			iconRes = 2130838552;
			eyeIconRes = 2130837771;
			break;
		case 4:
		case 5:
		case 6:
			// 获取限速数值
			switch (naviInfo.getSpeedLimit()) {
			case 40:
				iconRes = 2130838055;
				eyeIconRes = 2130837765;
				break;
			case 50:
				iconRes = 2130838057;
				eyeIconRes = 2130837766;

				break;
			case 60:
				iconRes = 2130838059;
				eyeIconRes = 2130837767;

				break;
			case 70:
				iconRes = 2130838061;
				eyeIconRes = 2130837768;

				break;
			case 80:
				iconRes = 2130838063;
				eyeIconRes = 2130837769;

				break;
			case 90:
				iconRes = 2130838065;
				eyeIconRes = 2130837770;

				break;
			case 100:
				iconRes = 2130838049;
				eyeIconRes = 2130837760;

				break;
			case 110:
				iconRes = 2130838051;
				eyeIconRes = 2130837761;

				break;
			case 120:
				iconRes = 2130838053;
				eyeIconRes = 2130837762;

				break;
			default:
				break;
			}
			break;
		case 7:
		case 8:
			iconRes = 2130837852;
			eyeIconRes = 2130837779;
			break;
		case 11:
		case 13:
		case 15:
			iconRes = 2130838811;
			eyeIconRes = 2130837772;
			break;
		default:
			break;
		}
		return iconRes;
	}

	private void loadNaviType(NaviParams para) {
		Intent intent = this.getIntent();
		// Without extras naviType stays -1, so showNaviPopup does nothing.
		if (null == intent.getExtras()) {
			return;
		}
		Bundle bunble = intent.getExtras();
		// If extras exist but lack the key, Bundle.getByte yields 0, so naviType becomes 0 rather
		// than staying -1.
		naviType = (byte) bunble.getByte("naviType");
	}

	private void showNaviPopup() {

		try {
			NaviParams para = NaviParams.getInstance();
			// With a non-blank destination name, the bottom bar, an end marker and a non-clickable
			// popup titled with the name are shown. A blank or null name only moves the map to the
			// end point.
			if (1 == naviType) {
				GeoPoint geoPt = para.getEndPoint();
				String endName = para.getEndName();
				if (endName != null && !endName.trim().equals("")) {
					showBottomBar();
					OverlayItem poiItem = new OverlayItem();
					poiItem.setPoint(geoPt);
					poiItem.setMarker(getResources().getDrawable(2130837588), false);

					ItemOverlay itemOverlay = new ItemOverlay(this, 15);
					itemOverlay.addItem(poiItem);
					PopupInfo popupRec = new PopupInfo();
					popupRec.setId(11);
					popupRec.setLongitude(geoPt.getLongitude());
					popupRec.setLatitude(geoPt.getLatitude());
					popupRec.setTitle(endName);
					Bitmap image = ((BitmapDrawable) poiItem.getMarker()).getBitmap();
					// The popup is offset by minus the marker bitmap's height. The cast assumes
					// the marker is a BitmapDrawable; any other drawable throws, and the outer
					// catch swallows the error.
					popupRec.setOffsetY(-image.getHeight());
					popupRec.setClickable(false);
					PopupHelper.prepare(popupRec);
					PopupOverlay popupOverlay = createPopupOverlay(popupRec);
					if (itemOverlay != null && popupOverlay != null) {
						// 添加覆盖物
						if (overlayGroup == null) {
							overlayGroup = new OverlayGroup();
						}
						// The overlay group is created lazily so the marker and popup have a
						// container to go into.
						addPopupOverlay(overlayGroup, itemOverlay, popupOverlay, geoPt);
					}

				} else {
					moveToPoint(geoPt);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	//显示第二块图标
	private void setHintVisible(int tag) {
		// 0 hides the hint and disables the eye button, so clicks don't reach hintClickListener;
		// any other value shows the hint and enables the button.
		if (tag == 0) {
			hintText.setVisibility(View.GONE);
			eyeButtonLayout.setEnabled(false);
		} else {
			hintText.setVisibility(View.VISIBLE);
			eyeButtonLayout.setEnabled(true);
		}
	}

	/** 电子眼相关内容 **/
	private void handleEyeState(int state) {
		try {
			// The current eye is re-read on every call, including state 3, which does not use it.
			naviInfo = EyeAlertService.getCurrentEye();
			
			switch (state) {
			case 1:
				if (naviInfo != null) {
					// Only status 1 shows the hint and moves the overlay item to the eye's
					// position; other statuses hide the hint and leave the overlay where it was.
					if (naviInfo.getStatus() == 1) {
						setHintVisible(1);
						eyeOverlayItem.setPoint(new GeoPoint(naviInfo.getPosition().getLatitude(), naviInfo.getPosition().getLongitude()));
					} else {
						setHintVisible(0);
					}
					int icon = getEyeIconRes();
					iconView.setImageResource(icon);
					eyeButtonLayout.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					// A distance of 0 shows empty text instead of "0 m".
					if (naviInfo.getDistance() != 0) {
						distanceText.setText(naviInfo.getDistance() + " m");
					} else {
						distanceText.setText("");
					}
				}
				break;
			case 2:
				if (naviInfo != null) {
					int icon = this.getEyeIconRes();
					iconView.setImageResource(icon);
					if (naviInfo.getStatus() == 1) {
						setHintVisible(1);
					} else {
						setHintVisible(0);
					}

					// A passed eye shows the passed text in place of a distance, and the overlay
					// position is not updated.
					distanceText.setText("已通过");
					eyeButtonLayout.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
				}
				break;
			// Clearing runs whether or not a current eye exists.
			case 3:
				// 电子眼板不可见
				setHintVisible(0);
				iconView.setImageDrawable(null);
				eyeButtonLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 发送电子眼状态 */
	private void postEyeMessage() {
		// 更新电子眼信息
		if (1 == EyeSettings.getEyeMode()) {
			UIPostMe(EyeAlertService.getEyeMessage());
		}

	}

	private void bindViews() {
		// The base views are bound first; mapView is used at the end of this method.
		super.initViews();
		speedBoard = (LinearLayout) findViewById(R.id.speed_beard);
		speedText = (TextView) findViewById(R.id.speed);
		eyeButtonLayout = (RelativeLayout) findViewById(R.id.eye_button);
		eyeButtonLayout.setOnClickListener(hintClickListener);
		zoomInView = (ImageView) this.findViewById(R.id.screen_in_press);
		zoomInView.setOnClickListener(zoomClickListener);
		zoomOutView = (ImageView) this.findViewById(R.id.screen_out_press);
		zoomOutView.setOnClickListener(zoomClickListener);
		iconView = (ImageView) findViewById(R.id.eye_icon);
		distanceText = (TextView) findViewById(R.id.eye_distance);
		hintText = (TextView) findViewById(R.id.eye_hint);
		emptyLayout = (RelativeLayout) findViewById(R.id.no_eye_view);
		bottomRightLayout = (LinearLayout) findViewById(R.id.right_bottom_layout);
		bottomLeftLayout = (LinearLayout) findViewById(R.id.my_location_layout);
		((ImageButton) findViewById(R.id.search_button)).setOnClickListener(toolbarClickListener);
		((ImageButton) findViewById(R.id.my_location_eye)).setOnClickListener(toolbarClickListener);
		((ImageButton) findViewById(R.id.speed_button)).setOnClickListener(speedClickListener);
		((ImageButton) findViewById(R.id.speed_button_landscape)).setOnClickListener(speedClickListener);
		((ImageButton) findViewById(R.id.map_resotore)).setOnClickListener(mapRestoreListener);
		((ImageButton) findViewById(R.id.map_resotore_landscape)).setOnClickListener(mapRestoreListener);

		// Enables picking on the map, its layers and long presses, then binds EyeLayerManager to
		// this map view.
		mapView.isMapPickUp(true);
		mapView.isMapLayerPickUp(true);
		mapView.isMapLongPressPickUp(true);
		EyeLayerManager.getInstance().bindMap(mapView);
	}

	/**
	 * 底部按键事件
	 * 
	 * **/
	private View.OnClickListener toolbarClickListener = new EyeToolbarClickListener(this);

	/**
	 * These listener fields are built while the activity object is constructed, each holding this
	 * activity, so they already exist when bindViews attaches them.
	 */
	private View.OnClickListener mapRestoreListener = new MapRestoreClickListener(this);

	private View.OnClickListener zoomClickListener = new ZoomClickListener(this);

	/**
	 * 隐藏或现实电子眼提示
	 * 
	 * **/
	private View.OnClickListener hintClickListener = new HintClickListener(this);

	/**
	 * 启动、停止速度板
	 * 
	 * **/

	private View.OnClickListener speedClickListener = new SpeedBoardClickListener(this);

	/**
	 * 更新速度板信息
	 * */
	@Override
	protected void updateSpeedBoardInfo() {
		// 是否显示速度
		try {
			// The board is shown only when enabled. The speed is cast to long before formatting,
			// so a value of 57.9 is shown from 57.
			if (SpeedBoardSettings.isEnabled()) {
				speedBoard.setVisibility(View.VISIBLE);
				speedText.setText(UnitUtil.formatSpeed((long) SpeedMonitor.getSpeed()));
			} else {
				speedBoard.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always enables the board; because onCreate calls this, the board is switched on each time
	 * the screen is created.
	 */
	public void enableSpeedBoard() {
		// 是否显示速度
		boolean isOpenSpeedBoard = true;
		SpeedBoardSettings.setEnabled(isOpenSpeedBoard);
	}

	/** 开始旋转动画 */
	private void startRotateAnimation() {
		// One full turn about the icon's centre every 5 seconds, at constant speed, repeating
		// forever. Each onResume builds a new animation that replaces the previous one.
		rotatingIcon = (ImageView) findViewById(R.id.rotate_icon);
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(5000);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotatingIcon.setAnimation(rotateAnimation);
		rotateAnimation.startNow();
	}

	@Override
	protected void releaseMap() {
		// Any exception from releasing map messages is ignored once the base release has run.
		super.releaseMap();
		try {
			MapMessageHelper.release(mapView);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onMapChanged() {
		if (mapView != null) {
			// Forwards map-change code 12; detach sends 13, the cloud destination sends 9, the
			// cloud marker sends 10, and the cloud eye sends 11 only for type 2.
			MapMessageHelper.send(this, mapView, 12);
		}
	}

	@Override
	protected void dealOsMsg(Message msg) {
		// 1578, 1579 and 1580 become eye states 1 (entering), 2 (passed) and 3 (cleared); any
		// other code goes to the base handler.
		if (msg != null) {
			switch (msg.what) {
			// 电子眼进入提示
			case 1578:
				if (messageEnabled) {
					this.handleEyeState(1);
				}

				break;
			// 电通过提示
			case 1579:
				if (messageEnabled) {
					this.handleEyeState(2);
				}
				break;
			case 1580:
				if (messageEnabled) {
					this.handleEyeState(3);
				}
			
				break;
			default:
				super.dealOsMsg(msg);
				break;
			}
		}
	}

	@Override
	protected View getFooterView() {
		// In screenMode 1 the left group and zoom-in icon are hidden. In any other mode the tools
		// are raised to 90dp and zoom-out is hidden. showBottomBar reverses this with 15dp.
		if (screenMode == 1) {
			bottomLeftLayout.setVisibility(View.GONE);
			zoomInView.setVisibility(View.GONE);
		}
		else {
	            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
	                            RelativeLayout.LayoutParams.WRAP_CONTENT);
	            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
	            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
	            lp.leftMargin = UnitUtil.dipToPx(this, 5);
	            lp.bottomMargin = UnitUtil.dipToPx(this, 90);
	            leftToolsView.setLayoutParams(lp);
	            zoomOutView.setVisibility(View.GONE);
		}

		return super.getFooterView();
	}

	@Override
	protected View getHeaderView() {
		if (screenMode == 1) {
			bottomLeftLayout.setVisibility(View.GONE);
			zoomInView.setVisibility(View.GONE);
		}
		else {
	            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
	                            RelativeLayout.LayoutParams.WRAP_CONTENT);
	            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
	            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
	            lp.leftMargin = UnitUtil.dipToPx(this, 5);
	            lp.bottomMargin = UnitUtil.dipToPx(this, 90);
	            leftToolsView.setLayoutParams(lp);
	            zoomOutView.setVisibility(View.GONE);
		}

		return super.getHeaderView();
	}

	@Override
	protected void showBottomBar() {
		if (screenMode == 1) {
			bottomLeftLayout.setVisibility(View.VISIBLE);
			zoomInView.setVisibility(View.VISIBLE);
		}
		else {
	            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
	                            RelativeLayout.LayoutParams.WRAP_CONTENT);
	            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
	            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
	            lp.leftMargin = UnitUtil.dipToPx(this, 5);
	            lp.bottomMargin = UnitUtil.dipToPx(this, 15);
	            leftToolsView.setLayoutParams(lp);
	            zoomOutView.setVisibility(View.VISIBLE);
		}

		// The layout is adjusted before the base shows the bar.
		super.showBottomBar();
	}

	@Override
	protected void notifyMapDetached() {
		if (mapView != null) {
			MapMessageHelper.send(this, mapView, 13);
		}
	}

	/**
	 * 更新云推送目的地信息
	 */
	@Override
	public void updateCloudDestInfo() {
		super.updateCloudDestInfo();
		if (mapView != null) {
			MapMessageHelper.send(this, mapView, 9);
		}
	}

	/**
	 * 更新云推送的电子眼信息
	 */
	@Override
	public void updateCloudEeye(int type) {
		super.updateCloudEeye(type);
		if (type == 2 && mapView != null) {
			MapMessageHelper.send(this, mapView, 11);
		}
	}

	@Override
	public void updateCloudMarkerInfo() {
		super.updateCloudMarkerInfo();
		if (mapView != null) {
			MapMessageHelper.send(this, mapView, 10);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 1 is handled. A returnType of 0 or missing does nothing.
		// Type 1 is a speed-limit eye, and other non-zero types are stored as they are.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 设置电子眼回调
			case 1:
				int result = data.getIntExtra("returnType", 0);
				if (result != 0) {
					try {
						// 设置限速
						if (result == 1) {
							int imageId = data.getIntExtra("DrawbleRid", 0);
							int speed = data.getIntExtra("speed", 0);
							// Speed 60 gives the name "限速60公里" and limit 60. The byte cast wraps
							// values above 127, so 130 becomes -126.
							eyeItem.setName("限速" + speed + "公里");
							eyeItem.setSpeedLimit((byte) speed);
							eyeItem.setType(2);
							eyeItem.setIconRes(imageId);
						}

						// A duplicate only shows a toast and hides the panel. A successful save
						// updates the alert service with type 2 for a limit eye or 1 otherwise,
						// clears the panel, resets the upload queue and uploads with a last
						// argument of 1 or 5. A failed save only shows a toast.
						if (CustomEyeStore.getInstance().isDuplicate(eyeItem)) {
							if (result == 1) {
								showToast(getString(2131361923));
							} else {
								showToast(getString(2131361930));
							}
							eyeButtonLayout.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
						} else if (CustomEyeStore.getInstance().save(eyeItem)) {
							if (result == 1) {
								EyeAlertService.updateEye(eyeItem, 2);
								showToast(getString(2131361917));
							} else {
								EyeAlertService.updateEye(eyeItem, 1);
								showToast(getString(2131361929));
							}
							eyeOverlayItem.setPoint(new GeoPoint(0, 0));
							iconView.setImageDrawable(null);
							distanceText.setText("");
							eyeButtonLayout.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
							if (result == 1) {
								CustomEyeUploader.getInstance().resetQueue();
								CustomEyeUploader.getInstance().upload(eyeItem, 1, 1);
							} else {
								CustomEyeUploader.getInstance().resetQueue();
								CustomEyeUploader.getInstance().upload(eyeItem, 1, 5);
							}
						} else {
							if (result == 1) {
								showToast(getString(2131361916));
							} else {
								showToast(getString(2131361928));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/** 销毁 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always leaves for CellMainActivity and reports the key as handled.
			ExitToActivity(CellMainActivity.class);
			isHandled = true;
		} else {
			isHandled = super.onKeyDown(keyCode, event);
		}
		return isHandled;
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	/** 重新开始 */
	@Override
	protected void onResume() {
		super.onResume();
		// Keeps the screen on while this activity is resumed.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 设置一直屏幕常亮
		Location location = LocationEngine.getInstance().getLocator().getLastLocation();
		// For providers other than network and simulation, the stored bearing is reapplied unless
		// it is -1. The location then goes to MapState and ufoLocationManage before the eye
		// refresh, popup and animation run.
		if (null != location && ufoLocationManage != null) {
			if (!location.getProvider().equals(ProviderNames.NETWORK) && !location.getProvider().equals(ProviderNames.SIMULATION)) {
				if (-1 != ufoLocationManage.bearing) {
					location.setBearing(ufoLocationManage.bearing);
				}
			}
			MapState.setLocation(location);
			ufoLocationManage.updateLocation(location);
		}
		refreshEyeState();
		showNaviPopup();
		startRotateAnimation();
	}

	/** 开始 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void initData() {
		// The start centre is the last saved position, or defaultCenter if there is none. The mode
		// is 1, the angle 0 and location centring off in every case, all set before super.initData
		// runs.
		SavedPosition location = LastPositionStore.getLastPosition();
		if (location != null) {
			startCenter = location.getPoint();
			startCenterMode = 1;
		} else {
			startCenter = defaultCenter;
			startCenterMode = 1;
		}
		startAngle = 0;
		centerOnLocation = false;
		super.initData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews can find views, and bindViews must run before
		// updateLayout uses them.
		setContentView(2130903162);
		showInfo = this.getIntent().getBooleanExtra("isShowInfo", true);
		enableSpeedBoard();
		bindViews();
		updateLayout();
		MapState.setMode((short) 3);
		loadNaviType(NaviParams.getInstance());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 如果在测试板显示中，则重新显示
		try {
			// An open speed dialog is dismissed and rebuilt for the new configuration, marked as
			// restored; errors are only printed.
			if (speedDialog != null && speedDialog.isShowing()) {
				speedDialog.dismiss();
				speedDialog = null;
				speedDialog = new SpeedBoardDialog(this);
				speedDialog.setRestored(true);
				speedDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		updateLayout();
		postEyeMessage();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The map scale and upward mode are saved on every focus change, before the base handler
		// runs.
		if (mapView.getController() != null) {
			MapSettings.saveScale(mapView.getController().getMapScale());
		}
		if (myLocationOverlay != null) {
			MapSettings.saveUpwordMode(myLocationOverlay.getUpwordMode());
		}

		super.onWindowFocusChanged(hasFocus);
	}

}
