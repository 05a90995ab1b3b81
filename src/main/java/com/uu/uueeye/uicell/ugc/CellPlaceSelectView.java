/*
 * Map screen for picking a place. It reads an optional "lon"/"lat" pair from the launching intent
 * and falls back to the current guidance position when either value is zero. It centers the map on
 * that point and, on each resume, drops one place marker at that coordinate. Pausing removes and
 * clears the marker overlay and nulls the field, so the next resume builds it again. Resume turns
 * location following off and pause turns it back on. The search and map bars pass this activity to
 * the confirm and locate listeners.
 */
package com.uu.uueeye.uicell.ugc;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.alert.GuidanceController;
import com.uu.lib.media.VideoInfo;
import com.uu.lib.overlay.BaseItemOverlay;
import com.uu.lib.overlay.MapItem;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.CellViewBase;

/**
 * 选择地点视图
 *
 */
public class CellPlaceSelectView extends CellViewBase {
	/**
	 * Chosen coordinate in the map library's integer units. A 0 in either field counts as "not
	 * supplied".
	 */
	int lat;
	int lon;
	private LinearLayout layoutSearch;
	private LinearLayout layoutMap;
	private BaseItemOverlay placeOverlay;

	@Override
	protected final PopupOverlay buildOverlay(VideoInfo infoObj) {
		return null;
	}
	
	@Override
	protected final void initViews() {
		super.initViews();
	}
	
	
	// 是否有外部传入的位置
	@Override
	protected final void ensureCenterPoint() {
		// A zero extra means "absent", so a real coordinate of 0 on either axis is also replaced
		// by the current position. If the guidance call throws, the activity finishes. If it
		// returns a null position, lat/lon keep the values read from the intent and centerPoint is
		// not assigned.
		mapScale = 200;
		lon = getIntent().getIntExtra("lon", 0);
		lat = getIntent().getIntExtra("lat", 0);

		if (lon == 0 || lat == 0) {
			centerMode = 0;
			followMyLocation = false;
			try {
				GeoPoint geoPoint = GuidanceController.getInstance().buildLocationInfo().getPosition();
				if (geoPoint!=null){
					lon = geoPoint.longitude;
					lat = geoPoint.latitude;
					centerPoint = new GeoPoint(geoPoint.latitude, geoPoint.longitude);
				}
			} catch (Exception e) {
				this.finish();
			}
		}
		else {
			followMyLocation = true;
			centerMode = 0;
			centerPoint = new GeoPoint(lat, lon);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The button layout is updated for the new orientation before the base class handles the
		// change.
		updateButtonLayout();
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_place_select);
		
		RelativeLayout titleLayout = (RelativeLayout)this.findViewById(R.id.rltTabContent);
		TextView titleTextView = (TextView)titleLayout.findViewById(R.id.txtTitle);
		titleTextView.setText(this.getResources().getString(R.string.place_title));
		
		View backButton = this.findViewById(R.id.bt_main_menu_text_left);
		backButton.setOnClickListener(new SelectCloseClickListener(this));
		
		//remove the start and destination button in cell
		View viewLayout = this.findViewById(R.id.layout_start_end);
		viewLayout.setVisibility(View.GONE);
    	
		layoutSearch = (LinearLayout) findViewById(R.id.layout_help_bar_4);
		layoutSearch.setOnClickListener(new SelectConfirmClickListener(this));
		
		layoutMap = (LinearLayout) findViewById(R.id.layout_help_bar_5);
		layoutMap.setOnClickListener(new SelectLocateClickListener(this));

		// initViews runs only after setContentView and the listener setup, because the views it
		// works on exist only once the layout is inflated.
		super.initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (myLocationOverlay != null) {
			myLocationOverlay.setFollowEnabled(true);
		}
		// The overlay is detached from the map when there is one, emptied, and set to null. The
		// null is what lets onResume's guard add a fresh marker; without it, the marker would not
		// be re-added after a pause.
		if (placeOverlay != null) {
			if (mapView != null) {
				mapView.removeOverlay(placeOverlay);
			}
			placeOverlay.clearItems();
			placeOverlay = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (myLocationOverlay != null) {
			myLocationOverlay.setFollowEnabled(false);
		}
		// The marker is built only when none is attached. It uses the lat/lon settled in
		// ensureCenterPoint, either the intent extras or the guidance position.
		if (mapView != null && placeOverlay == null) {
			GeoPoint point = new GeoPoint(lat, lon);
			MapItem item = new MapItem();
			item.setPoint(point);
			item.setTitle("");
			item.setIconAndFlag(getResources().getDrawable(R.drawable.icon_place), false);

			placeOverlay = new BaseItemOverlay(this, 99, null);
			placeOverlay.addItem(item);
			mapView.addOverlay(placeOverlay);
		}
	}

}
