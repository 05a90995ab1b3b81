/*
 * The main map screen. It wires the four corner buttons and turns on map pick-up. It asks
 * TrafficOverlays to schedule an overlay update, with a code for each trigger, whenever cloud
 * destination, marker or eeye data arrives, a refresh is requested, or setup finishes. The map
 * opens at the last saved scale. Each resume feeds the last known location into matching and the
 * location manager. The Back key returns to CellMainActivity instead of leaving this screen.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.uu.engine.core.ProviderHub;
import com.uu.engine.location.LocationService;
import com.uu.lib.overlay2.MatchingController;
import com.uu.lib.overlay2.SavedInfoReader;
import com.uu.lib.overlay2.TrafficOverlays;
import com.uu.lib.model.Measurement;
import com.uu.lib.uiactor.MapSettingsDialog;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.CellViewBase;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellMainMap extends CellViewBase {
	private ImageButton locateButton;
	private ImageButton layerButton;
	private ImageButton zoomInButton;
	private ImageButton zoomOutButton;

	boolean resumed = false;

	MapSettingsDialog settingsDialog;

	private View.OnClickListener locateListener = new SearchNearbyListener(this);
	private View.OnClickListener layerListener = new ShowMapDialogListener(this);

	@Override
	public void updateCloudDestInfo() {
		super.updateCloudDestInfo();
		// Cloud updates can arrive while no map view exists; scheduling is then skipped instead of
		// dereferencing null.
		if (mapView != null)
			TrafficOverlays.scheduleUpdate(this, mapView, 9);
	}

	@Override
	public void updateCloudMarkerInfo() {
		super.updateCloudMarkerInfo();
		if (mapView != null)
			TrafficOverlays.scheduleUpdate(this, mapView, 10);
	}

	@Override
	public void updateCloudEeye(int type_app) {
		super.updateCloudEeye(type_app);
		// Only app type 2 triggers an overlay update; other types just run the base handling.
		if(type_app==2&&mapView!=null)
			TrafficOverlays.scheduleUpdate(this, mapView, 11);
	}

	@Override
	protected final void initViews() {
		super.initViews();
		zoomInButton = (ImageButton) findViewById(R.id.ZoomButton1);
		zoomInButton.setOnClickListener(new FinishMapListener(this));
		zoomOutButton = (ImageButton) findViewById(R.id.ZoomButton2);
		zoomOutButton.setOnClickListener(new OpenSearchListener(this));
		//初始化图层选择按钮;
		layerButton = (ImageButton) findViewById(R.id.LayerButton);
		layerButton.setOnClickListener(layerListener);
		//定位按钮;
		locateButton = (ImageButton) findViewById(R.id.LocationButton2);
		locateButton.setOnClickListener(locateListener);
		// All three pick-up switches are enabled here; the measuring screen turns the first one
		// off because it uses map moves for its own input.
		mapView.isMapPickUp(true);
		mapView.isMapLayerPickUp(true);
		mapView.isMapLongPressPickUp(true);
	}

	@Override
	protected final void onOverlayRefreshRequested() {
		if (mapView != null) {
			TrafficOverlays.scheduleUpdate(this, mapView, 12);
		}	
	}

	@Override
	protected final void onPostInit() {
		if (mapView != null)
		TrafficOverlays.scheduleUpdate(this, mapView, 13);
	}

	@Override
	protected final void updateMapZoomMode() {
		super.updateMapZoomMode();
		// Any exception from refreshing the overlays around the eeye is swallowed, so the
		// zoom-mode change done by the base call still stands.
		try {
			TrafficOverlays.refreshAroundEeye(mapView);
		} catch (Exception e) {
			
			
		}
		
	}
	
	@Override
	protected final void ensureCenterPoint() {
		//使用最后一次显示的缩放级和中心点显示地图;
		Measurement lastPoint = SavedInfoReader.loadMapViewInfo();
		// A saved view record supplies the scale; without one the scale falls back to
		// initialOffset. Center mode is 1 in both cases.
		if (lastPoint != null) {
			mapScale = lastPoint.getValue();
			centerMode = 1;
		} else {
			mapScale = initialOffset;
			centerMode = 1;
		}
		// These are assigned before the base ensureCenterPoint runs, so that call sees no rotation
		// mode and no location following.
		upwordMode = 0;
		followMyLocation = false;
		super.ensureCenterPoint();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapmain);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 判断CellMainActivity是否已经打开，如果没有打开就打开CellMainActivity
			if (UIActivity.IsActivityOpened(CellMainActivity.class)) {
				UIActivity.ExitToActivity(CellMainActivity.class);
			} else {
				Intent intent = new Intent();
				intent.setClass(this, CellMainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				// 退出这个Activity
				finish();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = false;
		
		Location location = ProviderHub.getInstance()
				.getSystemMonitor().getLastLocation();
		// Both the location and the location manager must exist; otherwise nothing is pushed on
		// resume.
		if ((location!=null)&&(ufoLocationManage != null)) {
			// For providers other than the GPS and Baidu ones, the stored bearing replaces the
			// location's bearing, unless it is the -1 value meaning none is kept. For example, a
			// stored bearing of 90 is copied onto a location from another provider.
			if(!location.getProvider().equals(LocationService.gpsProvider)&&
					!location.getProvider().equals(LocationService.baiduProvider)){
				if (-1 != ufoLocationManage.bearing)
					location.setBearing(ufoLocationManage.bearing);
			}
				
			// The possibly adjusted location goes to map matching first and then to the location
			// manager.
			MatchingController.updateMatching(location);
			ufoLocationManage.updateLocation(location);
		}

	}	
}
