/*
 * Map screen that shows the collected electronic eyes from CollectedEeyeStore as markers and
 * animates the map to the selected one. onCreate reads the starting index from the "position"
 * extra and wraps the stored list in locationList. It also sets up an EeyeMarkerOverlay whose
 * select callback calls moveToLocation. moveToLocation records the index and, when the index is
 * valid, animates the map centre from its current spot to that item's point.
 */
package com.uu.uueeye.uicell;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.solvevel.android.maps.animation.MoveAnimation;
import com.solvevel.android.maps.animation.handler.AcceleratedHandler;
import com.solvevel.android.util.GeoPoint;
import com.uu.data.EeyeLocation;
import com.uu.lib.overlay.EeyeMarkerOverlay;
import com.uu.uueeye.R;
import com.uu.uueeye.component.popup.FencePopup;
import com.uu.uueeye.uicell.base.CellViewBase;
import com.uu.uueeye.util.CollectedEeyeStore;
import com.uu.uueeye.util.NetworkUtil;

public class CellEeyeChangeLocation extends CellViewBase{
	private FencePopup locationList;
	/**
	 * Updated by every moveToLocation call, even when the index is out of range.
	 */
	int selectedIndex = 0;
	private final int defaultIndex = 0;
	public EeyeMarkerOverlay locationAdapter;
	private Button confirmButton;
	private ImageButton backButton;
	private ImageButton locateButton;

	private void moveToLocation(int position){
		selectedIndex = position;
		// The range check skips the animation for bad indices. For example, an empty store gives a
		// count of 0, so even index 0 does nothing.
		if(position >= 0 && position < locationList.getCount()){
			GeoPoint start = mapView.getMapCenter();
			GeoPoint end = ((EeyeLocation)locationList.getItem(position)).getPoint().clone();
			// Accelerated move from the current map centre to the item's point, driven by the map
			// controller; requestRender starts drawing it.
			MoveAnimation anim = new MoveAnimation(start, end, new AcceleratedHandler(800, false), mapView.getController());
			mapView.addAnimation(anim);
			mapView.requestRender();
		}
	}
	
	protected void initViews(){
		super.initViews();
		confirmButton = (Button)findViewById(R.id.confirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		backButton = (ImageButton)findViewById(R.id.msgTitleBtn);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		locateButton = (ImageButton)findViewById(R.id.resetView);
		locateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		// Resets the static angle on the collection map screen to 0 each time this screen sets up
		// its views.
		CellCollectionEeyeMap.mapAngle = 0;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		// Builds bottom-right layout params in landscape and bottom-left in portrait, with dip
		// margins converted to pixels by NetworkUtil.dipToPx.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params.rightMargin = NetworkUtil.dipToPx(this, 8);
			params.bottomMargin = NetworkUtil.dipToPx(this, 60);
		}else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.bottomMargin = NetworkUtil.dipToPx(this, 9);
			params.leftMargin = NetworkUtil.dipToPx(this,4);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_location);
		// The index is read before the views and overlay exist and defaults to 0. The move itself
		// waits until the markers are added.
		selectedIndex = getIntent().getIntExtra("position", defaultIndex);
		initViews();
		
		locationList = new FencePopup(CollectedEeyeStore.getEeyes());
		
		locationAdapter = new EeyeMarkerOverlay(this, new MyLocationOnClickCallBack());
		// Items are handed to the overlay only when the store has entries.
		if(locationList != null && locationList.getCount() > 0){
			locationAdapter.setItems(locationList.getItems());
		}
		mapView.setElecEye(true);
		mapView.addItemOverlay(locationAdapter);
		mapView.requestRender();
		
		// Moving last means the map is already showing the markers when it animates to the chosen
		// eye.
		moveToLocation(selectedIndex);
	}
	
	/**
	 * Marker indices refer to the same list passed to setItems, so the index can be used directly
	 * with locationList.
	 */
	class MyLocationOnClickCallBack implements EeyeMarkerOverlay.OnMarkerSelectListener{
		@Override
		public void onMarkerSelect(int index) {
			moveToLocation(index);
		}
	}

}
