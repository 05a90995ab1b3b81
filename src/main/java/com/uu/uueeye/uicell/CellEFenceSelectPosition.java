/*
 * Map screen for setting a fence's radius while the user's other fences are shown for reference.
 * loadFences draws existing fences as circle overlays with orange markers on a single marker layer
 * and sets the start view. In edit mode it leaves out the fence being edited, centres on that
 * fence and takes its radius. In add mode it centres on an optional point passed in the intent.
 * The plus and minus buttons change radius in steps that depend on map scale, and each change goes
 * to the label and to mapView.setFenceRadius. On confirm in the add flow, a FenceInfo is built
 * from the intent extras plus the chosen radius and returned with result code 100. onDestroy
 * removes the overlays it added and shows the location overlay again.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.CircleOverlay;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.electronicFence.FenceManager;
import com.uu.engine.user.electronicFence.model.FenceInfo;
import com.uu.lib.overlay.MarkerItem;
import com.uu.lib.overlay.MarkerOverlay;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.CellViewBase;
import com.uu.uueeye.uicell.base.LocationOverlay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//编辑电子围栏
public class CellEFenceSelectPosition extends CellViewBase {
	
	private ImageView radiusDecreaseButton;
	private TextView radiusText;
	private ImageView radiusIncreaseButton;
	private TextView confirmText;
	private ImageButton backButton;
	private TextView titleText;
	private ImageButton rightButton;
	/**
	 * Starts at 500 metres; adjustRadius keeps it between 20 and 50000.
	 */
	int radius = 500;
	/**
	 * Markers go to fenceLayer; circleOverlays are kept so onDestroy can remove each one.
	 */
	private List markers = new ArrayList();
	private List circleOverlays = new ArrayList();
	private List fences;
	private MarkerOverlay fenceLayer;
	/**
	 * Set only in edit mode, to the fence passed as "fence_info".
	 */
	FenceInfo editingFence;
	
	private void adjustRadius(boolean adjustUp){
		
		//根据比例尺确定调整步长
		double scale = mapView.getMapScale();
		int step;
		// Step sizes by map scale: 10 below 1000, 100 from 1000 up to 10000, 1000 otherwise. For
		// example, at scale 5000 a radius of 500 goes to 600.
		if (scale < 1000.0) {
			step = 10;
		} else if (scale >= 1000.0 && scale < 10000.0) {
			step = 100;
		} else {
			step = 1000;
		}
		
		if(adjustUp) {
			radius += step;
		} else {
			radius -= step;
		}
		// The radius is clamped after stepping. For example, 25 minus 100 gives -75, which becomes
		// 20 and disables minus. 49500 plus 1000 gives 50500, which becomes 50000 and disables
		// plus. Leaving a bound enables that button again.
		if (radius <= 20) {
			radius = 20;
			radiusDecreaseButton.setEnabled(false);
		} else if (!radiusDecreaseButton.isEnabled()) {
			radiusDecreaseButton.setEnabled(true);
		}
		if (radius >= 50000) {
			radius = 50000;
			radiusIncreaseButton.setEnabled(false);
		} else if (!radiusIncreaseButton.isEnabled()) {
			radiusIncreaseButton.setEnabled(true);
		}
		
		// The label and the map's fence circle are updated together, so they always show the same
		// radius.
		radiusText.setText(radius+"m");
		mapView.setFenceRadius(radius);
	}
	
	private void loadFences() {
		fences = FenceManager.getInstance().getFences();
		// Edit mode needs a "fence_info" extra; without one, nothing is drawn and no start view is
		// set.
		boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
		if(isEdit) {
			//编辑电子围栏
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			FenceInfo fenceInfo = (FenceInfo)bundle.getSerializable("fence_info");
			if(fenceInfo != null) {
				int size = fences.size();
				for (int i = 0; i < size; i++) {
					FenceInfo f = (FenceInfo)fences.get(i);
					// Fences are matched by id, so the fence being edited gets no fixed circle or
					// marker.
					if(!f.getId().equals(fenceInfo.getId())) {
						GeoPoint point = new GeoPoint(f.getLat(), f.getLon());
						CircleOverlay circleOverlay = new CircleOverlay();
						circleOverlay.setCircleCenter(point);
						circleOverlay.setCircleRadius(f.getRadius());
						circleOverlay.setCircleColor(getResources().getColor(R.color.current_circle_overlay));
						circleOverlays.add(circleOverlay);
						mapView.addCircleOverlay(circleOverlay);
						
						MarkerItem marker = new MarkerItem();
						marker.setMarker(getResources().getDrawable(R.drawable.map_marker_orange), false);
						marker.setAnchorType(0);
						marker.setPoint(point);
						markers.add(marker);
					}
				}
				// The marker layer is created on the first call; later calls swap in the new
				// marker list.
				if(fenceLayer == null) {
					fenceLayer = new MarkerOverlay(this, 17);
					fenceLayer.setSelectable(false);
					fenceLayer.setItems(markers);
					mapView.addItemOverlay(fenceLayer);
				} else {
					fenceLayer.resetItems(markers);
				}
				
				editingFence = fenceInfo;
				// The label is rewritten only when the edited fence's radius differs from the
				// value already shown.
				if(radius != fenceInfo.getRadius()) {
					radiusText.setText(fenceInfo.getRadius() + "m");
				}
				radius = fenceInfo.getRadius();
                // At most one button is disabled here; a radius strictly between 20 and 50000
                // leaves both enabled.
                if(radius <= 20)
                    radiusDecreaseButton.setEnabled(false);
                else
                if(radius >= 50000)
                    radiusIncreaseButton.setEnabled(false);
                //地图初始显示位置
                startScale = (int)SolvevelManager.getScale((int)SolvevelManager.getZoomLevelByScale(mapView.getZoomlevelByDistance(radius * 2)));
                // The start view uses the scale computed just above from the distance radius * 2,
                // the fence diameter (2000 for a radius of 1000). It has no rotation or tilt and
                // is centred on the edited fence.
                startRotation = 0;
                startTilt = 0;
                startCenter = new GeoPoint(fenceInfo.getLat(), fenceInfo.getLon());
                startLevel = -1;
                hasStartView = true;
                mapView.setFenceRadius(radius);
			}
		} else {
		
			int size = fences.size();
			for (int i = 0; i < size; i++) {
				FenceInfo fence = (FenceInfo)fences.get(i);
				GeoPoint point = new GeoPoint(fence.getLat(), fence.getLon());
				CircleOverlay circleOverlay = new CircleOverlay();
				circleOverlay.setCircleCenter(point);
				circleOverlay.setCircleRadius(fence.getRadius());
				circleOverlay.setCircleColor(getResources().getColor(R.color.current_circle_overlay));
				circleOverlays.add(circleOverlay);
				mapView.addCircleOverlay(circleOverlay);
				
				MarkerItem marker = new MarkerItem();
				marker.setMarker(getResources().getDrawable(R.drawable.map_marker_orange), false);
				marker.setAnchorType(0);
				marker.setPoint(point);
				markers.add(marker);
			}

			if(fenceLayer == null) {
				fenceLayer = new MarkerOverlay(this, 17);
				fenceLayer.setSelectable(false);
				fenceLayer.setItems(markers);
				mapView.addItemOverlay(fenceLayer);
			} else {
				fenceLayer.resetItems(markers);
			}
			
			// In add mode the view centres on center_lat/center_lon only when has_center is true.
			// Otherwise no start view is set. The coordinates default to 0 if missing.
			boolean hasCenter = getIntent().getBooleanExtra("has_center", false);
			if(hasCenter) {
				int lat = getIntent().getIntExtra("center_lat", 0);
				int lon = getIntent().getIntExtra("center_lon", 0);
				// This uses the current radius, so a new fence starts with the view sized for the
				// default diameter of 1000.
				startScale = (int)SolvevelManager.getScale((int)SolvevelManager.getZoomLevelByScale(mapView.getZoomlevelByDistance(radius * 2)));
				startRotation = 0;
				startTilt = 0;
				startCenter = new GeoPoint(lat, lon);
				startLevel = -1;
				hasStartView = true;
			} else {
				hasStartView = false;
			}
			// A render is requested so the newly added circles and markers appear.
			mapView.requestRender();
			mapView.setFenceRadius(radius);
		}
	}
	
	@Override
	protected void setupViews(){
		super.initViews();
		//返回
		backButton = (ImageButton)findViewById(R.id.msgTitleBtn);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//标题
		titleText = (TextView)findViewById(R.id.msgTitle);
		titleText.setText("设置围栏");
		//进入我的位置
		rightButton = (ImageButton)findViewById(R.id.resetView);
		rightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_map_locate));
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		//减少半径
		radiusDecreaseButton = (ImageView)findViewById(R.id.electronic_fence_radius_decrease_btn);
		radiusDecreaseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				adjustRadius(false);
			}
		});
		
		// Down and up swap the button's background, and down also hides the height line and text.
		// Returning false lets the click through, so adjustRadius still runs.
		radiusDecreaseButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.sub);
					 heightLineHide();
					 setHighTextVisibility(View.GONE);
				}else if(event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.cj_sub);
				}
				return false;
			}
		});
		//增加半径
		radiusIncreaseButton = (ImageView)findViewById(R.id.electronic_fence_radius_increase_btn);
		radiusIncreaseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				adjustRadius(true);
			}
		});
		radiusIncreaseButton.setLongClickable(true);
		// The increase button's initial background is kept so it can be restored on release; the
		// decrease button uses a fixed drawable instead.
		final Drawable increaseIdleBackground = radiusIncreaseButton.getBackground();
		radiusIncreaseButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.plus);
					 heightLineHide();
					 setHighTextVisibility(View.GONE);
					
				}else if(event.getAction() == MotionEvent.ACTION_UP ) {
					v.setBackgroundDrawable(increaseIdleBackground);
				}
				return false;
			}
		});
		//围栏半径
		radiusText = (TextView)findViewById(R.id.electronic_fence_radius_temp);
		radiusText.setText(radius + "m");
		//完成		
		confirmText = (TextView)findViewById(R.id.electronic_fence_radius_confirm_action);
		confirmText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				Bundle bundle = intent.getExtras();
				// With no extras or no from_add_fence flag, confirm just closes the screen.
				boolean from_add_fence = bundle != null && bundle.getBoolean("from_add_fence");
				if(from_add_fence) {
					//new
					FenceInfo newFence = new FenceInfo();
					String fenceName = bundle.getString("fence_name");
					int center_lat = bundle.getInt("fence_center_lat");
					int center_lon = bundle.getInt("fence_center_lon");
					int push_type = bundle.getInt("fence_push_type");
					String mobile = bundle.getString("fence_alert_mobile");

					newFence.setName(fenceName);
					newFence.setPushType(push_type);
					newFence.setLat(center_lat);
					newFence.setLon(center_lon);
					newFence.setAlertMobile(mobile);
					newFence.setRadius(radius);
					
					// The centre is also stored under center_lat/center_lon, the keys loadFences
					// reads in add mode.
					bundle.putInt("center_lat", center_lat);
					bundle.putInt("center_lon", center_lon);
					bundle.putSerializable("new_fence_info", newFence);
					
					intent.putExtras(bundle);
					
					// The caller receives result code 100 and reads the fence from
					// "new_fence_info".
					setResult(100, intent);
					finish();
				} else {
					//edit
					finish();
				}
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.electronic_fence_set_radius);
		setupViews();
		loadFences();
		// The location overlay is hidden while the radius is picked; onDestroy makes the location
		// visible again.
		LocationOverlay lo = (LocationOverlay)mapView.getMyLocationOverlay();
		if (lo != null) {
			lo.setLocationVisible(false);
			lo.hideAccuracyRange();
			lo.setDirectionVisible(false);
		}
	}
	
	@Override
	protected void onDestroy() {
		mapView.hideFenceCircle();
		// The loop's update clause removes each overlay right after it is fetched, so every circle
		// added in loadFences is removed.
		Iterator iterator = circleOverlays.iterator();
        CircleOverlay circleOverlay;
        for(; iterator.hasNext(); mapView.removeCircleOverlay(circleOverlay))
            circleOverlay = (CircleOverlay)iterator.next();
		if(fenceLayer != null) {
			mapView.removeItemOverlay(fenceLayer);
		}
		
		LocationOverlay lo = (LocationOverlay)mapView.getMyLocationOverlay();
		if (lo != null) {
			lo.setLocationVisible(true);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The fence circle is shown on each resume and hidden again in onDestroy.
		mapView.showFenceCircle();
		CellViewBase.mapStatus.setCenterMode((byte) 0);
	}
}
