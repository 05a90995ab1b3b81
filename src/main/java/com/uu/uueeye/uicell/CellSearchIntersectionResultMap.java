/*
 * Shows the intersection search results on a map and steps through them one at a time. onCreate
 * reads the intent extras and the shared secondary result list, then calls initViews to wire the
 * buttons; the list must be non-null first because initViews reads its size. updateMapScale adds
 * or removes the intersection overlay as the map scale crosses 10000, with mapShown recording
 * which side it is on, and on the first display may open a popup through updateBearing.
 * ensureCenterPoint picks the starting view: a box around all results when showMap is set,
 * otherwise the selected result. Pressing Back writes the selected index back to ResultListState.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.search.beans.SCrossRoadInfo;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.uu.lib.overlay.BaseItemOverlay;
import com.uu.lib.overlay.TapListener;
import com.uu.lib.overlay2.TrafficOverlays;
import com.uu.lib.media.VideoInfo;
import com.uu.uueeye.R;
import com.uu.uueeye.state.ResultListState;
import com.uu.uueeye.state.SharedSession;
import com.uu.uueeye.uicell.base.CellViewBase;

import java.util.List;

/*
 *描述：交叉路口图模式
 */
public class CellSearchIntersectionResultMap extends CellViewBase {
	private ImageButton locateButton;
	
	private BaseItemOverlay roadOverlay;

	/**
	 * Raw list read from ResultListState; each element is cast to SCrossRoadInfo when read.
	 */
	private List results;// 数据源
	
	private String firstRoadName, secondRoadName;
	private SCrossRoadInfo currentRoad;

	/**
	 * A value of 1 sends the selected index to ResultListState.setIndexB on Back; any other value
	 * sends it to setIndexA.
	 */
	int resultMode = 0;// 列表的模式
	ImageButton prevButton, nextButton;
	private ImageButton mapButton;

	/**
	 * Cleared after the overlay is shown for the first time, so the popup from updateBearing opens
	 * at most once per activity.
	 */
	private boolean firstShow = true;// 第一次进入地图显示
	/**
	 * Index into results; it is -1 when the intent carries no position extra.
	 */
	int selectedIndex = 0;// 序号
	int resultCount;// 数据条数

	/**
	 * True while the overlay is on the map; onPause clears it so the next updateMapScale adds the
	 * overlay again and rebuilds its items.
	 */
	boolean mapShown = false;
	/**
	 * Taken from the isShowMap extra; it chooses between framing all results and centering on the
	 * selected one.
	 */
	private boolean showMap = false;

	/**
	 * 根据当前序号和地图显示状态更新上一个/下一个按钮
	 */
	static void updatePageButtons(CellSearchIntersectionResultMap map) {
		// Both buttons stay disabled while the overlay is hidden. Prev needs an index past the
		// first, and -1 counts as none. Next needs a later result: with resultCount 5, index 3
		// enables next and index 4 disables it.
		if (map.mapShown) {
			if (map.selectedIndex != 0 && map.selectedIndex != -1) {
				map.prevButton.setEnabled(true);
			} else {
				map.prevButton.setEnabled(false);
			}
			if (map.selectedIndex < map.resultCount - 1 && map.resultCount > 1) {
				map.nextButton.setEnabled(true);
			} else {
				map.nextButton.setEnabled(false);
			}
		} else {
			map.prevButton.setEnabled(false);
			map.nextButton.setEnabled(false);
		}
	}

	@Override
	protected final void initViews() {
		super.initViews();
		
		prevButton = (ImageButton) findViewById(R.id.prev);
		nextButton = (ImageButton) findViewById(R.id.next);
		mapButton = (ImageButton) findViewById(R.id.imagebutton_map);
		mapButton.setOnClickListener(new MapBackClick(this));
		locateButton = (ImageButton) findViewById(R.id.btnAnalysis);	
		locateButton.setOnClickListener(locateClickListener);
		prevButton.setOnClickListener(prevClickListener);
		nextButton.setOnClickListener(nextClickListener);

		// The starting state depends only on selectedIndex; the map-visibility rule in
		// updatePageButtons is not applied here.
		if (selectedIndex == 0) {
			prevButton.setEnabled(false);
		}
		// Next starts disabled only when all three conditions hold. For example, 30 results with
		// index 29 disables it, while 29 results with index 28 leaves it enabled because 29 is not
		// a multiple of 15.
		if (results.size() < 300 && results.size() % 15 == 0
				&& selectedIndex == results.size() - 1) {
			nextButton.setEnabled(false);
		}

		mapView.isMapPickUp(true);
		mapView.isMapLongPressPickUp(true);
	}
	
	/**
	 * 根据地图比例尺显示或隐藏路口标注
	 */
	@Override
	public final void updateMapScale() {
		super.updateMapScale();
		// Intersections are drawn only at scale 10000 or below.
		if (mapView.getController().getMapScale() <= 10000) {// 判断当前地图等级是否可以显示地图信息
			// Work is done only on a hidden-to-shown transition, so items are not rebuilt on every
			// scale change within range.
			if (!mapShown) {// 地图未显示
				// The overlay is created once and reused; the containsOverlay check keeps it from
				// being added twice.
				if (roadOverlay == null) {
					roadOverlay = new BaseItemOverlay(this, 1, overlayListener);
				}
				if (!mapView.containsOverlay(roadOverlay)) {
					mapView.addOverlay(roadOverlay);
				}
				// The items are rebuilt from results each time the overlay reappears.
				roadOverlay.setItems(TrafficOverlays.buildCrossRoadPoints(this, results));
				mapView.requestRender();
				if (firstShow) {// 第一次进地图，定位到指定地点
					// Because && binds tighter than ||, the popup opens when showMap is false, or
					// when the list holds exactly one result.
					if (!showMap || results != null && results.size() == 1) {// 直接选中该点
						updateBearing(selectedIndex);
					}
					firstShow = false;
				}
				requestMapRender();
				mapShown = true;
			}
		} else {// 取消地图显示和弹出框
			// Removing the overlay and clearing the popup also run only on the shown-to-hidden
			// transition.
			if (mapShown) {
				if (mapView.containsOverlay(roadOverlay)) {
					mapView.removeOverlay(roadOverlay);
				}
				clearPopup();
				mapShown = false;
			}
		}
		runOnUiThread(new MapRefreshRunnable(this));
	}
	
	/**
	 * Opens a popup for the result at index and stores it in SharedSession, with a title that
	 * joins the two road names. Any failure, such as an index of -1, an out-of-range index or an
	 * element that is not SCrossRoadInfo, is caught and only printed, so no popup appears.
	 */
	protected final void updateBearing(int index) {
		try {
			VideoInfo info = new VideoInfo();
			SCrossRoadInfo road = (SCrossRoadInfo) results.get(index);
			info.setLongitude(road.getGeoPoint().getLongitude());
			info.setLatitude(road.getGeoPoint().getLatitude());
			info.setTitle(road.getSecondRoadName() + "与"
					+ road.getMainRoadName() + "的交叉路口");
			info.setLevel(17);
			// The position is minus three quarters of the marker bitmap height, with integer
			// division done first: a height of 42 gives 42/4 = 10, times 3 is 30, so the position
			// is -30.
			info.setPosition(-((BitmapDrawable) getResources().getDrawable(
					R.drawable.location_blue_location))
					.getBitmap().getHeight()
					/ 4 * 3);
			SharedSession.setPopupInfo(info);
			this.showPopup(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected final void ensureCenterPoint() {
		// In this branch, which frames all results, results is reloaded from ResultListState and
		// super.ensureCenterPoint is not called.
		if (showMap) {
			results = ResultListState.getSecondaryList();
			if (results != null) {
				// The bounds start at 0 and take the first point's values at i == 0. An empty list
				// leaves every bound at 0, which gives the center (0,0).
				int minLongitude = 0;
				int maxLongitude = 0;
				int minLatitude = 0;
				int maxLatitude = 0;
				final int n = results.size();
				int longitude;
				int latitude;
				for (int i = 0; i < n; ++i) {
					currentRoad = (SCrossRoadInfo) results.get(i);
					if (i == 0) {
						minLongitude = currentRoad.getGeoPoint().getLongitude();
						minLatitude = currentRoad.getGeoPoint().getLatitude();
						maxLongitude = currentRoad.getGeoPoint().getLongitude();
						maxLatitude = currentRoad.getGeoPoint().getLatitude();
					} else {
						longitude = currentRoad.getGeoPoint().getLongitude();
						latitude = currentRoad.getGeoPoint().getLatitude();
						if (longitude > maxLongitude) {
							maxLongitude = longitude;
						}
						if (longitude < minLongitude) {
							minLongitude = longitude;
						}
						if (latitude > maxLatitude) {
							maxLatitude = latitude;
						}
						if (latitude < minLatitude) {
							minLatitude = latitude;
						}
					}
				}
				GeoPoint maxGeoPoint = new GeoPoint(maxLatitude, maxLongitude);
				GeoPoint minGeoPoint = new GeoPoint(minLatitude, minLongitude);
				// 根据获取到的最大和最小经纬度获取区域的中心点
				GeoRect resultRect = new GeoRect(minGeoPoint, maxGeoPoint);
				// This is the scale that fits the bounding box, rounded by converting it to a zoom
				// level and back.
				final int nScale = (int) SolvevelManager.getScale((int) SolvevelManager.getZoomLevelByScale(mapView.getZoomlevelByGeoRect(resultRect)));
				// The sums are taken in long so that two large coordinates cannot overflow int
				// before halving: 2,000,000,000 and 2,100,000,000 average to 2,050,000,000.
				final GeoPoint resultPoint = new GeoPoint((int) (((long) minLatitude + maxLatitude) / 2L), (int) (((long) minLongitude + maxLongitude) / 2L));
				// The cap of 10000 makes the first view fall in the range where updateMapScale
				// shows the overlay.
				mapScale = nScale > 10000 ? 10000 : nScale;
				centerMode = 0;
				upwordMode = 0;
				centerPoint = resultPoint;
				savedCenterMode = -1;
				followMyLocation = true;
			}
		} else {
			// The bounds check skips the -1 default and out-of-range indexes, which leaves
			// centerPoint as it was before super runs.
			if (results != null && selectedIndex >= 0 && selectedIndex < results.size()) {
				currentRoad = (SCrossRoadInfo) results.get(selectedIndex);
				centerPoint = new GeoPoint(currentRoad.getGeoPoint());
			}
			super.ensureCenterPoint();
		}
	}

	/**
	 * 上一个响应
	 */
	private View.OnClickListener prevClickListener = new MapZoomOutClick(this);

	/**
	 * 下一个响应
	 */
	private View.OnClickListener nextClickListener = new MapZoomInClick(this);

	TapListener overlayListener = new MapLevelListener(this);

	/**
	 * 头部栏实时路况按钮响应
	 */
	private View.OnClickListener locateClickListener = new MapExitClick(
			this);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    updateButtonLayout();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_road_result_map);

		Intent intent = getIntent();
		firstRoadName = intent.getStringExtra("firstRoadName");
		firstRoadName = (firstRoadName == null ? "" : firstRoadName);
		secondRoadName = intent.getStringExtra("secondRoadName");
		secondRoadName = (secondRoadName == null ? "" : secondRoadName);

		// The default is -1 when no position extra is given; updatePageButtons treats that like
		// index 0.
		selectedIndex = intent.getIntExtra("position", -1);
		showMap = intent.getBooleanExtra("isShowMap", false);
		// A null list ends the activity before initViews runs, because initViews calls size() on
		// it.
		results = ResultListState.getSecondaryList();
		if (results == null) {
			showToast("检索出现问题,请稍后重试");
			finish();
			return;
		}
		resultCount = results.size();
		resultMode = ResultListState.getMode();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back stores the current index in one of two ResultListState slots, chosen by
			// resultMode, and then finishes; the key event still goes on to super.
			if (1 == resultMode) {
				ResultListState.setIndexB(selectedIndex);
			} else {
				ResultListState.setIndexA(selectedIndex);
			}

			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapShown = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
