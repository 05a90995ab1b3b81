/*
 * Map screen for marking points: it loads stored points into a MarkOverlayActor overlay, steps
 * through them with previous and next buttons, and saves point edits that come back from another
 * activity. onCreate builds the views before the superclass setup, then adds the overlay and
 * centres the map on the last known location. onResume reloads points from PointDatabase unless a
 * result has just arrived, restores the saved scale, and starts or stops the engine from the GPS
 * state. savedScale carries the map scale across pause and resume, and resultReturned links
 * onActivityResult to the onResume that follows it.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvevel.android.util.GeoPoint;
import com.uu.data.PointDatabase;
import com.uu.engine.gps.core.GpsController;
import com.uu.engine.position.LocationProvider;
import com.uu.lib.uiactor.MarkOverlayActor;
import com.uu.model.Points;
import com.uu.uueeye.common.GpsStatus;
import com.uu.uueeye.common.UiUtils;
import com.uu.uueeye.uicell.base.CellViewBase;

import java.util.List;

/**
 * 我来标注
 */
public class CellMeAddUueeye extends CellViewBase {
	public static float density;

	private ImageButton searchButton;
	private ImageButton refreshButton;
	/**
	 * The add button, even though the field is called scaleButton; onScaleChanged enables it only
	 * while the map scale is at or below scaleThreshold.
	 */
	ImageButton scaleButton;
		
	/**
	 * Shown by showPoint while a point is being placed, and hidden again by submitPoint,
	 * showConfirmDialog and onPause.
	 */
	LinearLayout bottomBar;
	/**
	 * 详细信息区
	 */
	RelativeLayout detailLayout;

	/**
	 * 是否刚收到返回结果
	 */
	private boolean resultReturned = false;
	
	/**
	 * 允许添加标注的最大比例尺
	 */
	private int scaleThreshold = 200;

	/**
	 * 暂停时保存的比例尺
	 */
	int savedScale = 0;
	boolean wasPaused = false;
	/**
	 * While true, onPause copies the current map scale into savedScale; onResume and the back-key
	 * handler set it back to true.
	 */
	boolean restoreScale = true;

	/**
	 * 添加按钮
	 */
	private View.OnClickListener addClickListener = new AddUueeyeAddClickListener(this);
	
	/**
	 * 详细信息区点击
	 */
	View.OnClickListener detailClickListener = new AddUueeyeDetailClickListener(this);

	/**
	 * 上一个
	 */
	private View.OnClickListener undoClickListener = new AddUueeyePreviousClickListener(this);

	/**
	 * 下一个
	 */
	private View.OnClickListener redoClickListener = new AddUueeyeNextClickListener(this);
	
	/**
	 * Stores the point at queuedValue, the index recorded by the last showPoint, with category 2,
	 * syncs it, and then refreshes and refocuses the overlay so the saved point is shown.
	 */
	public final void submitPoint() {
		bottomBar.setVisibility(8);
		
		Points point = this.helper.getPoint(queuedValue);
		point.setCategory(2);

		PointDatabase.savePoint(point);
		PointDatabase.syncPoint(point);
		this.helper.refresh();
		((MarkOverlayActor) helper).focusPoint(queuedValue);
		// The GL map view only redraws on request, so every overlay or popup change in this class
		// ends with this call.
		mapView.glView.requestRender();
	}
	
	@Override
	protected final void registerHandlers() {
		super.registerHandlers();

		registerListener(1553, new AddUueeyePoiUpdateListener(this));
		registerListener(1574, new AddUueeyePoiClickListener(this));
		registerListener(1554, new AddUueeyeCentreChangeListener(this));
	}

	@Override
	public final void switchView(int switchTo) {
		super.switchView(switchTo);

		// View value 1 stops the engine, and every other value starts it, the same rule onResume
		// applies to the GPS state.
		if (1 == switchTo) {
			stopEngine();
		} else {
			startEngine();
		}
	}

	@Override
	public final void onDismiss() {
		//清除数据
		helper.clear();
		mapView.setPopupOverlay(null);
		// Both counters go to zero before updateNavButtons, so the previous and next buttons
		// reflect an empty list.
		pageIndex = pageCount = 0;
		updateNavButtons();
		mapView.glView.requestRender();

		super.onDismiss();
	}

	@Override
	public final void initViews() {
		super.initViews();

		//透传
		findViewById(2131492914).setOnTouchListener(new AddUueeyeTouchInterceptor(this));

		/**
		 * 搜索
		 */
		searchButton = (ImageButton)findViewById(2131492983);
		searchButton.setOnClickListener(new AddUueeyeSearchClickListener(this));
		
		/**
		 * 刷新
		 */
		refreshButton = (ImageButton)findViewById(2131492984);
		refreshButton.setBackgroundResource(2130837653);
		refreshButton.setOnClickListener(new AddUueeyeRefreshClickListener(this));

		/**
		 * 上一个 下一个
		 */
		previousButton = (ImageButton)findViewById(2131492987);
		// previousButton and nextButton are not declared here and are inherited from the base
		// class.
		previousButton.setOnClickListener(undoClickListener);
		nextButton = (ImageButton)findViewById(2131492986);
		nextButton.setOnClickListener(redoClickListener);
		bottomBar = (LinearLayout)findViewById(2131492985);
		
		/**
		 * 添加按钮
		 */
		scaleButton = (ImageButton) findViewById(2131492988);
		scaleButton.setOnClickListener(addClickListener);
		
		detailLayout = (RelativeLayout)findViewById(2131492989);
	}

	@Override
	public final void showConfirmDialog(int index) {
		// Leaves mark mode before the base dialog opens, and clears the popup afterwards so no
		// stale popup stays over the map.
		bottomBar.setVisibility(8);
		mapView.setMarkMode(false);
		
		super.showConfirmDialog(index);
		
		//清除数据
		mapView.setPopupOverlay(null);
		mapView.glView.requestRender();		
	}
	
	protected final void updateMode() {
		// Does nothing unless there is at least one point and a non-negative index; otherwise it
		// sets centre mode 0 and focuses the point at pageIndex.
		if (pageIndex >= 0 && pageCount > 0) {
			// 设置地图的显示模式
			locationOverlay.setCenterMode((byte)0);
			((MarkOverlayActor)helper).focusPoint(pageIndex);
		}
	}
	
	public final void showPoint(int index) {
		bottomBar.setVisibility(0);
		mapView.centerOnPoint(helper, index, displayMetrics.heightPixels);
		mapView.setMarkMode(true);
		
		// Remembered so that a later submitPoint knows which point to save.
		queuedValue = index;

		//清除数据
		mapView.setPopupOverlay(null);
		mapView.glView.requestRender();
	}

	/**
	 * 比例尺变化时更新添加按钮
	 */
	@Override
	protected final void onScaleChanged() {
		super.onScaleChanged();

		// The scale is truncated before the comparison with the threshold of 200: 200.9 becomes
		// 200 and keeps the button enabled, while 250 disables it.
		if ((int)mapView.getMapScale() > scaleThreshold) {
			scaleButton.setEnabled(false);
		} else {
			scaleButton.setEnabled(true);
		}
	}
	
	@Override
	public final void updateLocationDisplay() {
		// The base location display is refreshed only while the detail area is gone (visibility
		// 8).
		if (detailLayout.getVisibility() == 8) {
			super.updateLocationDisplay();
		}		
	}
	
	@Override
	protected final void toggleFollow() {
		super.toggleFollow();
	}

	/**
	 * 保存设置点
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Set for every result code, including a cancel, so the next onResume keeps the in-memory
		// points instead of reloading them from the database.
		resultReturned = true;
		
		switch (resultCode) {
		case RESULT_OK:
			// On RESULT_OK the extras must carry index, name, speed and type; speed and type are
			// narrowed to a byte, so a speed of 300 becomes 44.
			Bundle bundle = data.getExtras();
			Points point = helper.getPoint(bundle.getInt("index"));
			point.setName(bundle.getString("name"));
			point.setSpeed((byte)bundle.getInt("speed"));
			point.setType((byte)bundle.getInt("type"));
			point.setCategory(2);
			UiUtils.preparePoint(point);

			// The success toast appears only when both the overlay update and the database save
			// succeed; either failure shows the other message, and sync runs only after a
			// successful save.
			if (helper.updatePoint(bundle.getInt("index"), point)) {
				if (PointDatabase.savePoint(point)) {
					PointDatabase.syncPoint(point);
					showToast(getString(2131296362));
				} else {
					showToast(getString(2131296363));
				}
			} else {
				showToast(getString(2131296363));
			}
			((MarkOverlayActor)helper).focusPoint(bundle.getInt("index"));
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The content view and fields are set before the superclass onCreate runs.
		setContentView(2130903056);
		initViews();

		super.onCreate(savedInstanceState); 
		
		//设置添加按钮位置
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Places the add button at the bottom left with 9 dp and 4 dp margins, converted to pixels
		// for the screen density.
		params.bottomMargin = UiUtils.dipToPx(this, 9.0F);
		params.leftMargin = UiUtils.dipToPx(this, 4.0F);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		scaleButton.setLayoutParams(params);

		//“我来标注”覆盖物显示
		helper = new MarkOverlayActor(this);
		mapView.getOverlays().add(helper);
		
		CellViewBase.locationOverlay.setUpwordMode((byte)0);
		locationOverlay.setCenterMode((byte)1);

		//设置用户当前位置信息
		GpsController.refreshLocation();
		Location location = LocationProvider.getLastLocation();
		// Degrees times 3600 times 2560 gives the integers passed to GeoPoint here; a latitude of
		// 1.5 becomes 13,824,000.
		mapView.getController().setCenter(new GeoPoint((int)(location.getLatitude() * 2560.0 * 3600.0), 
				(int)(location.getLongitude() * 2560.0 * 3600.0)));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// With the detail area visible, the back key closes it, restores the add button and
			// the saved scale, and is consumed through the break; otherwise the case falls through
			// to the superclass.
			if (detailLayout.getVisibility() == 0) {
				restoreScale = true;
				detailLayout.setVisibility(8);
				detailLayout.removeAllViews();		
				scaleButton.setVisibility(0);
				mapView.getController().setMapScale(savedScale);
				if (detailLayout.getVisibility() == 8) {
					super.updateLocationDisplay();
				}
				mapView.glView.requestRender();
				break;
			}
		default:
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (restoreScale) {
			savedScale = (int)mapView.getMapScale();
		}
		bottomBar.setVisibility(8);		
		detailLayout.removeAllViews();
		stopEngine();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// The flags are reset before super.onResume, so the base class sees the fresh values.
		restoreScale = true;
		wasPaused = false;

		super.onResume();

		// Points are reloaded only when no result has just arrived; a null or empty query leaves
		// the current points and pageCount as they were.
		if (!resultReturned) {
			List<Points> list = PointDatabase.queryPoints(2, 23);
			if (list != null && list.size() > 0) {
				helper.setPoints(list);
				pageCount = helper.size();				
			}
		}
		
		detailLayout.setVisibility(8);

		// The first resume after creation focuses the current point if there is one; later resumes
		// restore the scale saved in onPause instead.
		if (created) {
			created = false;
			if (pageCount != 0) {
				// 设置地图的显示模式
				locationOverlay.setCenterMode((byte)0);
				updateMode();
			}
		} else {
			mapView.getController().setMapScale(savedScale);
		}

		if (GpsStatus.getState() == 1) {
			stopEngine();
		} else {
			startEngine();
		}
		
		updateNavButtons();
		
		scaleButton.setVisibility(0);
		// Re-checks the add button against the current scale, because the scale may have changed
		// while the screen was paused.
		onScaleChanged();		
		// Cleared here so that later resumes reload from the database again.
		resultReturned = false;
		
		//更新指南针当前真实方向
		updateCentreAngle();	
		mapView.glView.requestRender();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
