/*
 * Shows one route's waypoints one step at a time on a map, moved by previous and next buttons,
 * with a titled popup marker on the current step. Intent extras give the starting step index, the
 * route type and whether the screen opened in whole-route map mode. Steps are fetched from
 * RouteFacade in onCreate and again after a successful route calculation. Every index change goes
 * through syncNavigationState, which stores the step's popup data in SharedSession and shows it.
 * The route layer is hidden while the map scale is below 1000 and shown otherwise.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.state.MapState;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.uu.engine.alert.RouteFacade;
import com.uu.engine.model.RouteInfo;
import com.uu.engine.model.WayPoint;
import com.uu.lib.media.VideoInfo;
import com.uu.lib.overlay2.PopupBuilder;
import com.uu.lib.overlay2.RouteOverlayManager;
import com.uu.uueeye.R;
import com.uu.uueeye.state.SharedSession;
import com.uu.uueeye.uicell.base.CellViewBase;

import java.util.ArrayList;

public class CellRouteDriveRouteDetailView extends CellViewBase{
	
	private ImageButton mapButton;
	/**
	 * Raw list of WayPoint objects for routeType; if the facade returns null, stepCount keeps its
	 * previous value, which is 0 on first load.
	 */
	private ArrayList steps;
	ImageButton prevButton;
	ImageButton nextButton;
	/**
	 * Starts from the "position" extra, or -1 when that extra is absent; syncNavigationState
	 * ignores any index outside 0 to stepCount - 1.
	 */
	int currentIndex;
	int stepCount;
	private int routeType;
	boolean showMap = false;
	/**
	 * Only used in map mode, where the first previous or next press jumps to an end of the route
	 * and then clears this flag.
	 */
	boolean firstPending = true;
	
	/**
	 * The previous button's listener calls moveToPreviousStep and the next button's listener calls
	 * moveToNextStep.
	 */
	private View.OnClickListener prevClickListener = new RouteDetailRefreshListener(this);
	private View.OnClickListener nextClickListener = new RouteDetailActionListener(this);
	
	private class RouteDetailCloseListener implements View.OnClickListener{
		

		CellRouteDriveRouteDetailView detailView;

		public RouteDetailCloseListener(CellRouteDriveRouteDetailView view) {
			super();
			this.detailView = view;
		}

		@Override
		public void onClick(View v) {
			// Goes back to the map class when the screen was opened in map mode, otherwise to
			// CellMainActivity.
			if (CellRouteDriveRouteDetailView.this.showMap) {
				CellRouteDriveRouteDetailView.this.ExitToActivity(MapState.getMapClass());
			} else {
				CellRouteDriveRouteDetailView.this.ExitToActivity(CellMainActivity.class);
			}
		}
	}

	private class RouteDetailActionListener implements View.OnClickListener{
		CellRouteDriveRouteDetailView detailView;

		public RouteDetailActionListener(CellRouteDriveRouteDetailView view) {
			super();
			this.detailView = view;
		}

		
		@Override
		public void onClick(View v) {
			detailView.moveToNextStep();
		}
	}
	private class RouteDetailRefreshListener implements View.OnClickListener{
		CellRouteDriveRouteDetailView detailView;

		public RouteDetailRefreshListener(CellRouteDriveRouteDetailView view) {
			super();
			this.detailView = view;
		}

		public void onClick(View v) {
			detailView.moveToPreviousStep();
		}
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		updateButtonLayout();
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected final void ensureCenterPoint() {
		if (showMap) {
			// Map mode frames the whole route: zoom is derived from the start-to-end rectangle and
			// the center is the midpoint, e.g. longitudes 116000000 and 117000000 give 116500000.
			RouteInfo routeInfo = RouteFacade.getRouteDetail(this.routeType);
			if (routeInfo != null) {
				myLocationOverlay.setCenterMode((byte) 0);
				GeoRect rect = new GeoRect(new GeoPoint(routeInfo.getStart().getLatitude(), routeInfo.getStart().getLongitude()), new GeoPoint(routeInfo
						.getEnd().getLatitude(), routeInfo.getEnd().getLongitude()));
				int zoomLevel = (int) SolvevelManager.getZoomLevelByScale(this.mapView.getZoomlevelByGeoRect(rect));
				int scale = (int) SolvevelManager.getScale(zoomLevel);
				// summed as long so large coordinates do not overflow
				int centerLongitude = (int) (((long) routeInfo.getStart().getLongitude() + routeInfo.getEnd().getLongitude()) / 2L);
				int centerLatitude = (int) (((long) routeInfo.getStart().getLatitude() + routeInfo.getEnd().getLatitude()) / 2L);
				mapScale = scale;
				upwordMode = 0;
				centerMode = 0;
				centerPoint = new GeoPoint(centerLatitude, centerLongitude);
				savedCenterMode = -1;
				followMyLocation = true;
			}
		} else {
			// The index is bounds-checked so that an absent or stale position falls through to the
			// base class centering unchanged.
			if (steps != null && currentIndex >= 0 && currentIndex < steps.size()) {
				WayPoint point = (WayPoint) steps.get(currentIndex);
				centerPoint = new GeoPoint(point.getPosition());
			}
			super.ensureCenterPoint();	
		}
	}
	
	@Override
	protected void dealLongDriveRCFail(int rcType) {
		showToast(R.string.EYNAV_ERROR_DRIVING_NAV);
		ExitToActivity(CellMainActivity.class);
	}
	
	@Override
	protected void dealRGCalcSuccess(int rcType, int Err) {
		super.dealRGCalcSuccess(rcType, Err);
		// Steps are reloaded because the route may have been recalculated; the end buttons are
		// then disabled again for the new count.
		steps = RouteFacade.getRouteNodes(routeType);
		if (steps != null) {
			stepCount = steps.size();
		}
		// With no steps, stepCount - 1 is -1, so the default index of -1 also disables the next
		// button.
		if (currentIndex == stepCount - 1)
			nextButton.setEnabled(false);
		if (currentIndex == 0)
			prevButton.setEnabled(false);
	}
	
	
	final void moveToNextStep() {
		// in map mode the first press jumps to the first step
		if (showMap && firstPending) {
			currentIndex = 0;
			syncNavigationState();
			firstPending = false;
			prevButton.setEnabled(false);
		}
		else {
			// At the last step a press does nothing; the next button should already be disabled
			// there.
			if (currentIndex == stepCount - 1) {
			} else {
				// Leaving index 0 re-enables previous; e.g. with 5 steps, going from 3 to 4
				// reaches the last step and disables next.
				if (currentIndex == 0)
					prevButton.setEnabled(true);
				currentIndex++;
				if (currentIndex == stepCount - 1)
					nextButton.setEnabled(false);
				syncNavigationState();
			}
		}
	}

	final void moveToPreviousStep() {
		// in map mode the first press jumps to the last step
		if (showMap && firstPending) {
			// With zero steps this sets the index to -1, and syncNavigationState then returns
			// without showing anything.
			currentIndex = stepCount - 1;
			syncNavigationState();
			firstPending = false;
			nextButton.setEnabled(false);
		} else if (currentIndex != 0) {
			if (currentIndex == stepCount - 1)
				nextButton.setEnabled(true);
			currentIndex--;
			if (currentIndex == 0)
				prevButton.setEnabled(false);
			syncNavigationState();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_route_drive_routedetail);
		// The extras and the step count must be read before initViews, which uses currentIndex,
		// stepCount and showMap to set the button states.
		currentIndex = getIntent().getIntExtra("position", -1);
		routeType = getIntent().getIntExtra("rcType", -1);
		showMap = getIntent().getBooleanExtra("isShowMap", false);
		steps = RouteFacade.getRouteNodes(routeType);
		if (steps != null)
			this.stepCount = steps.size();
		initViews();
		prevButton.setOnClickListener(prevClickListener);
		nextButton.setOnClickListener(nextClickListener);
		mapButton.setOnClickListener(new RouteDetailCloseListener(this));
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Following is turned back on when leaving, mirroring onStart, which turns it off while
		// this screen is visible.
		if (this.myLocationOverlay != null)
			this.myLocationOverlay.setFollowEnabled(true);
		RouteOverlayManager.detachRouteLayer(this.mapView);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// In map mode no step popup appears on resume until a button is pressed.
		if (!showMap) {
			syncNavigationState();
		}
		RouteOverlayManager.showRouteLayer(this, this.mapView, routeType);
		if (this.mapView != null) {
			if (this.mapView.getMapScale() < 1000)
				RouteOverlayManager.disableRouteLayer(this.mapView);
			else
				RouteOverlayManager.enableRouteLayer(this.mapView);
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		if (this.myLocationOverlay != null)
			this.myLocationOverlay.setFollowEnabled(false);
	}


	@Override
	public final void updateMapScale() {
		super.updateMapScale();
		if (this.mapView != null) {
			if (this.mapView.getMapScale() < 1000)
				RouteOverlayManager.disableRouteLayer(this.mapView);
			else
				RouteOverlayManager.enableRouteLayer(this.mapView);
		}
	}
	
	
	final void syncNavigationState() {
		// Also covers an empty or missing step list, since stepCount is then 0 and steps is never
		// read.
		if (currentIndex >= stepCount || currentIndex < 0)
			return;
		VideoInfo videoInfo = new VideoInfo();
		WayPoint point = (WayPoint) steps.get(currentIndex);
		videoInfo.setLongitude(point.getPosition().getLongitude());
		videoInfo.setLatitude(point.getPosition().getLatitude());
		videoInfo.setTitle(point.getName());
		videoInfo.setLevel(6);
		if (this.mapView != null) {
			int scale = (int) this.mapView.getMapScale();
			// Below scale 1000 the popup is shifted up by three quarters of the icon height, using
			// integer division: a 40 px bitmap gives 40/4*3 = 30, so the position is -30. If
			// mapView is null, no position is set.
			if (scale < 1000) {
				Drawable ss1 = getResources().getDrawable(R.drawable.alert_nav);
				BitmapDrawable bitmapDrawable = (BitmapDrawable)ss1;
				videoInfo.setPosition(-bitmapDrawable.getBitmap().getHeight()/4*3);
			} else if (scale >= 1000) {
				videoInfo.setPosition(0);
			}
		}
		// The popup data is stored in the shared session before it is shown, so other code reading
		// the session gets the current step.
		SharedSession.setPopupInfo(videoInfo);
		showPopup(videoInfo);
	}
	
	@Override
	protected final PopupOverlay buildOverlay(VideoInfo button) {
		// Level 6 marks the step popups made by syncNavigationState; they get a text popup at a
		// point built from the VideoInfo's height and width, and other levels are left to the base
		// class.
		if (button.getLevel() == 6) {
			GeoPoint geoPoint = new GeoPoint(button.getHeight(), button.getWidth());
			return PopupBuilder.create(this, geoPoint, button.getLevel(), this.popupCallback).addText(button.getTitle()).build();
		} else {
			return super.buildOverlay(button);
		}
	};
	
	@Override
	protected final void initViews() {
		super.initViews();
		prevButton = (ImageButton) findViewById(R.id.pre);
		nextButton = (ImageButton) findViewById(R.id.next);
		mapButton = (ImageButton) findViewById(R.id.map);
		RouteOverlayManager.showLineOverlay(this.mapView, routeType);
		// In map mode no step is selected yet, so both buttons start enabled unless the route has
		// exactly one step.
		if (showMap) {
			if (stepCount == 1) {
				prevButton.setEnabled(false);
				nextButton.setEnabled(false);
			} else {
				prevButton.setEnabled(true);
				nextButton.setEnabled(true);	
			}
		} else {
			if (currentIndex == 0) {
				prevButton.setEnabled(false);
			} else {
				prevButton.setEnabled(true);
			}
			// An empty step list also disables next, so it can never try to advance past the end.
			if (currentIndex == stepCount - 1 || stepCount == 0) {
				nextButton.setEnabled(false);
			} else {
				nextButton.setEnabled(true);	
			}	
		}
		// Keep-centered is turned off, so moving between steps does not force the map back to a
		// fixed center.
		this.mapView.setKeepCentered(false);
	}
}
