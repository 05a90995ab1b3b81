/*
 * Shows the areas along a road as points on a map, with previous and next buttons to step between
 * them. onCreate flattens the cached road areas into areaList and finds the index whose
 * coordinates match the lon and lat extras, then calls initViews. updateMapScale puts the points
 * on an overlay and, on the first load, can open a popup for one area through updateBearing. With
 * the isShowMap extra set, ensureCenterPoint frames the bounding box of all areas; otherwise it
 * centres on the current area.
 */
package com.uu.uueeye.uicell;

import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.search.beans.NationwideRoadAreaInfo;
import com.solvevel.android.search.beans.NationwideRoadDetailInfo;
import com.solvevel.android.search.beans.NationwideRoadDetailResult;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.uu.lib.overlay.BaseItemOverlay;
import com.uu.lib.overlay.TapListener;
import com.uu.lib.overlay2.TrafficOverlays;
import com.uu.lib.media.VideoInfo;
import com.uu.lib.uiactor.UIMapView;
import com.uu.uueeye.R;
import com.uu.uueeye.state.RoadResultCache;
import com.uu.uueeye.state.SharedSession;
import com.uu.uueeye.uicell.base.CellViewBase;

import java.util.ArrayList;
import java.util.List;

public class CellSearchRoadPassPlacesOnMap extends CellViewBase {

	private NationwideRoadDetailInfo roadInfo;
	private List areaList = new ArrayList();
	/**
	 * Position in areaList of the area matching the intent coordinates; stays -1 when nothing
	 * matches or isShowMap is set.
	 */
	int currentIndex = -1;
	/**
	 * Set once areaList is complete and before initViews, because syncNavigationState reads it.
	 */
	private int areaCount = 0;
	private ImageButton prevButton;
	private ImageButton nextButton;
	private boolean showMap = false;
	/**
	 * Limits the popup in updateMapScale to the first call after onCreate.
	 */
	private boolean firstLoad = true;
	private ImageButton locateButton;

	private View.OnClickListener prevListener = new CellSearchRoadPassPlacesOnMapPrevClickListener(
			this);

	private View.OnClickListener nextListener = new CellSearchRoadPassPlacesOnMapNextClickListener(
			this);

	TapListener mapTapListener = new CellSearchRoadPassPlacesOnMapPageListener(
			this);

	private BaseItemOverlay mapLayer;

	private View.OnClickListener locateListener = new CellSearchRoadPassPlacesOnMapExitClickListener(
			this);

	/**
	 * Builds a popup item from the area at index, stores it in SharedSession and shows it. An
	 * index outside the list, such as -1, throws inside the try and is only printed.
	 */
	void updateBearing(int index) {
		try {
			NationwideRoadAreaInfo info = (NationwideRoadAreaInfo) areaList
					.get(index);

			VideoInfo item = new VideoInfo();
			item.setLongitude(info.getLongitude());
			item.setLatitude(info.getLatitude());
			item.setTitle(roadInfo.getRoadName() + "-" + info.getAreaName());
			item.setLevel(17);

			BitmapDrawable image = ((BitmapDrawable) getResources()
					.getDrawable(R.drawable.icon_poi));
			// The offset is minus three quarters of the icon height, divided first: a height of 42
			// gives -42/4 = -10, times 3 = -30.
			item.setPosition(-image.getBitmap().getHeight() / 4 * 3);

			SharedSession.setPopupInfo(item);
			showPopup(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Previous is off at the first area or with no selection; next is off at the last area or with
	 * fewer than two areas. For 3 areas, index 1 enables both and index 2 disables next.
	 */
	final void syncNavigationState() {
		if (currentIndex == 0 || currentIndex == -1)
			prevButton.setEnabled(false);
		else
			prevButton.setEnabled(true);

		if (currentIndex >= areaCount - 1 || areaCount <= 1)
			nextButton.setEnabled(false);
		else
			nextButton.setEnabled(true);
	}

	/**
	 * Runs from onCreate after areaCount is set, so the first syncNavigationState sees the real
	 * count.
	 */
	@Override
	public final void initViews() {
		super.initViews();
		mapView = ((UIMapView) findViewById(R.id.map_view));
		prevButton = ((ImageButton) findViewById(R.id.button_prev_place));
		nextButton = ((ImageButton) findViewById(R.id.button_next_place));
		prevButton.setOnClickListener(prevListener);
		nextButton.setOnClickListener(nextListener);
		locateButton = ((ImageButton) findViewById(R.id.image_home));
		locateButton.setOnClickListener(locateListener);
		ImageButton exitBtn = (ImageButton) findViewById(R.id.image_exit);
		exitBtn.setOnClickListener(new CellSearchRoadPassPlacesOnMapFinishClickListener(
				this));
		mapView.isMapPickUp(true);
		mapView.isMapLongPressPickUp(true);
		syncNavigationState();
	}

	@Override
	public final void updateMapScale() {
		super.updateMapScale();
		// The overlay is made once and added only if the map lacks it, while its items are rebuilt
		// on every call.
		if (mapLayer == null)
			mapLayer = new BaseItemOverlay(this,
					1, mapTapListener);
		if (!mapView.containsOverlay(mapLayer))
			mapView.addOverlay(mapLayer);
		mapLayer.setItems(TrafficOverlays.buildRoadAreaPoints(this,
				areaList, roadInfo.getRoadName()));
		mapView.requestRender();
		if (firstLoad) {
			// On the first load with isShowMap off, the popup goes to currentIndex; with it on,
			// only a route of one area gets a popup, at index 0.
			if (!showMap || (areaList != null && areaList.size() == 1))
				updateBearing(showMap ? 0 : currentIndex);
			firstLoad = false;
		}
		runOnUiThread(new CellSearchRoadPassPlacesOnMapRefreshTask(this));
	}

	@Override
	protected final void ensureCenterPoint() {
		// Whole-route mode: x..x2 and y..y2 become the minimum and maximum longitude and latitude
		// over all areas; an empty list leaves all four at 0.
		if (showMap) {
			int n = areaList.size(), x = 0, y = 0, x2 = 0, y2 = 0;
			for (int i = 0; i < n; i++) {
				NationwideRoadAreaInfo info = (NationwideRoadAreaInfo) areaList
						.get(i);
				if (i == 0) {
					x = info.getLongitude();
					y = info.getLatitude();
					x2 = info.getLongitude();
					y2 = info.getLatitude();
				} else {
					int j = info.getLongitude();
					int k = info.getLatitude();
					if (j > x2)
						x2 = j;
					if (j < x)
						x = j;
					if (k > y2)
						y2 = k;
					if (k < y)
						y = k;
				}
			}
			// GeoPoint takes latitude first, so the rect spans from (y, x) to (y2, x2).
			GeoRect rect = new GeoRect(new GeoPoint(y, x), new GeoPoint(y2, x2));
			// The zoom level that fits the rect is turned into a scale, back into a level, and
			// into a scale again, and that scale becomes mapScale.
			int scale = (int) SolvevelManager.getScale((int) SolvevelManager
					.getZoomLevelByScale(mapView.getZoomlevelByGeoRect(rect)));
			// summed as long so the midpoint cannot overflow
			int lon = (int) (((long) x + x2) / 2L);
			int lat = (int) (((long) y + y2) / 2L);

			// In this mode the base class's view fields are set directly and
			// super.ensureCenterPoint is not called.
			mapScale = scale;
			centerMode = 0;
			upwordMode = 0;
			centerPoint = new GeoPoint(lat, lon);
			savedCenterMode = -1;
			followMyLocation = true;
		} else {
			// With isShowMap off, the map centres on the current area when its index is valid,
			// then the base class finishes.
			if (areaList != null && currentIndex >= 0
					&& currentIndex < areaList.size()) {
				NationwideRoadAreaInfo currentInfo = (NationwideRoadAreaInfo) areaList
						.get(currentIndex);
				centerPoint = new GeoPoint(currentInfo.getLatitude(),
						currentInfo.getLongitude());
			}
			super.ensureCenterPoint();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		updateButtonLayout();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_search_roadpassplaces_onmap);
		firstLoad = true;
		List areaInfos = null;
		NationwideRoadDetailResult result = RoadResultCache.getDetailResult();
		if (result != null && result.getRoadInfos() != null
				&& result.getRoadInfos().size() > 0) {

			List details = result.getRoadInfos();
			if (details != null && details.size() > 0) {
				roadInfo = (NationwideRoadDetailInfo) details.get(0);
				if (roadInfo != null) {
					areaInfos = roadInfo.getRoadDetailInfos();
				}
			}

		}
		if (areaInfos == null) {
			showToast("检索出现问题,请稍后重试");
			finish();
			return;
		}

		showMap = getIntent().getBooleanExtra("isShowMap", false);
		int currentLongitude = getIntent().getIntExtra("lon", 0);
		int currentLatitude = getIntent().getIntExtra("lat", 0);
		// In whole-route mode match starts true, so no index is searched for.
		boolean match = showMap;
		int grpCount = areaInfos.size();
		for (int i = 0; i < grpCount; i++) {
			NationwideRoadAreaInfo info = (NationwideRoadAreaInfo) areaInfos
					.get(i);
			if (info == null)
				continue;
			List subInfos = info.getSubsidiaryInfos();
			if (subInfos == null)
				continue;

			int secondCount = subInfos.size();
			int j = 0;
			do {
				if (j >= secondCount)
					break;
				NationwideRoadAreaInfo subInfo = (NationwideRoadAreaInfo) subInfos
						.get(j);
				List subInfos2 = subInfo.getSubsidiaryInfos();
				// A sub-area without its own children is a stop itself; otherwise only its
				// children are added. For A (no children) and B with b1 and b2, areaList is A, b1,
				// b2.
				if (subInfos2 == null || subInfos2.size() <= 0) {
					if (!match && currentLongitude == subInfo.getLongitude()
							&& currentLatitude == subInfo.getLatitude()) {
						// The size before the add is the index the matching area gets; only the
						// first exact match counts.
						currentIndex = areaList.size();
						match = true;
					}
					areaList.add(subInfo);
					j++;
					continue;
				}
				int thirdCount = subInfos2.size();
				int k = 0;
				while (k < thirdCount) {
					NationwideRoadAreaInfo subInfo2 = (NationwideRoadAreaInfo) subInfos2
							.get(k);
					if (!match && currentLongitude == subInfo2.getLongitude()
							&& currentLatitude == subInfo2.getLatitude()) {
						currentIndex = areaList.size();
						match = true;
					}
					areaList.add(subInfo2);
					k++;
				}
				j++;
			} while (true);
		}

		areaCount = areaList.size();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
