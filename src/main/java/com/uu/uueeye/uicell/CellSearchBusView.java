/*
 * Shows one bus route on the map: it draws the route line, and at close zoom it adds numbered
 * markers for the route's stations. The route and station list come from BusLineCache when the
 * activity is created, and a missing list ends the activity at once. onCreate calls initViews,
 * which builds the line overlay. Each updateMapScale call then adds or removes the station markers
 * at scale 1000, and refreshes the prev and next buttons. ensureCenterPoint frames either the
 * whole route or the chosen station, depending on the "isShowMap" extra.
 */
package com.uu.uueeye.uicell;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.LineOverlay;
import com.solvevel.android.maps.datamanage.LineGraphic;
import com.solvevel.android.maps.datamanage.LineGraphicParams;
import com.solvevel.android.search.beans.BusDetailResult;
import com.solvevel.android.search.beans.BusRouteInfo;
import com.solvevel.android.search.beans.SBusStationInfo;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.uu.lib.media.VideoInfo;
import com.uu.lib.overlay.BaseItemOverlay;
import com.uu.lib.overlay.MapItem;
import com.uu.lib.overlay.TapListener;
import com.uu.uueeye.R;
import com.uu.uueeye.state.BusLineCache;
import com.uu.uueeye.state.SharedSession;
import com.uu.uueeye.uicell.base.CellViewBase;

import java.util.ArrayList;
import java.util.List;

public class CellSearchBusView extends CellViewBase {

	/**
	 * Index of the selected station from the "position" extra, or -1 when that extra is absent;
	 * updateNavigationButtons reads it to enable or disable prev and next.
	 */
	int stationIndex;
	int stationCount;
	private boolean firstLoad = true;
	ImageButton prevButton;
	ImageButton nextButton;
	private ImageButton mapButton;
	private ImageButton detailButton;
	/**
	 * True while the station markers are on the map. It stops updateMapScale from rebuilding them
	 * on every call below the threshold.
	 */
	boolean overlayShown = false;
	/**
	 * From the "isShowMap" extra: true frames the whole route, false centres on the station at
	 * stationIndex.
	 */
	private boolean showMapFlag = false;

	private final int lineBorderWidth = 8, lineWidth = 1;
	private final int lineBorderColor = 0xff8f2c24, lineColor = 0xffdb4437;
	private LineOverlay routeOverlay;
	private List stationList;
	private BaseItemOverlay stationOverlay;

	private BusRouteInfo routeInfo;
	private SBusStationInfo currentStation;

	@Override
	protected final void ensureCenterPoint() {
		// With no stations there is no box to fit, so nothing is set.
		if (showMapFlag) {
			if (stationList != null) {
				int size = stationList.size();
				// The loop seeds the bounding box from the first station, then widens it with each
				// later station's longitude and latitude.
				int lonMax = 0, latMax = 0, lonMin = 0, latMin = 0;
				for (int i = 0; i < size; i++) {
					int lat = 0, lon = 0;
					currentStation = (SBusStationInfo) stationList.get(i);
					if (i == 0) {
						lonMin = currentStation.getPos().getLongitude();
						latMin = currentStation.getPos().getLatitude();
						lonMax = currentStation.getPos().getLongitude();
						latMax = currentStation.getPos().getLatitude();
					} else {
						lon = currentStation.getPos().getLongitude();
						lat = currentStation.getPos().getLatitude();
						if (lon > lonMax) {
							lonMax = lon;
						}
						if (lon < lonMin) {
							lonMin = lon;
						}
						if (lat > latMax) {
							latMax = lat;
						}
						if (lat < latMin) {
							latMin = lat;
						}
					}

				}
				GeoRect geoRect = new GeoRect(new GeoPoint(latMin, lonMin),
						new GeoPoint(latMax, lonMax));

				// Finds the zoom level that fits the box, then turns it back into a scale. That
				// scale is capped at 10000, so a long route is never shown coarser than that.
				int scale = (int) SolvevelManager.getScale((int) SolvevelManager
						.getZoomLevelByScale(mapView.getZoomlevelByGeoRect(geoRect)));
				int s = scale > 10000 ? 10000
						: scale;
				// Midpoints computed in long to avoid int overflow
				int lon = (int) (((long) lonMax + lonMin) / 2);
				int lat = (int) (((long) latMax + latMin) / 2);

				// Fixes the map on the box's midpoint. For example, longitudes 116300000 and
				// 116400000 give 116350000.
				mapScale = s;
				centerMode = 0;
				upwordMode = 0;
				centerPoint = new GeoPoint(lat, lon);
				savedCenterMode = -1;
				followMyLocation = true;
			}
		} else {
			// Single-station mode centres on the selected station and leaves the rest of the setup
			// to the base class.
			currentStation = (SBusStationInfo) stationList.get(stationIndex);
			centerPoint = new GeoPoint(currentStation.getPos());
			super.ensureCenterPoint();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The buttons are laid out again before the base class handles the new configuration.
		updateButtonLayout();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_bus_view);
		this.firstLoad = true;
		// stationCount and stationList must both be set before initViews and updateMapScale run,
		// because both read them.
		stationIndex = getIntent().getIntExtra("position", -1);
		showMapFlag = getIntent().getBooleanExtra("isShowMap", false);
		BusDetailResult busDetail = BusLineCache.getBusDetail();
		if (busDetail != null
				&& busDetail.getBusDetailResult().getBusRouteDetail() != null) {
			routeInfo = busDetail.getBusDetailResult().getBusRouteDetail();
			stationList = busDetail.getBusDetailResult().getBusRouteDetail()
					.getStationList();
		}
		// Covers both a missing cache entry and a route without a station list; the activity shows
		// a toast and closes.
		if (stationList == null) {
			showToast("检索出现问题,请稍后重试");
			finish();
		} else {
			this.stationCount = stationList.size();
			initViews();
		}
	}

	@Override
	protected final void initViews() {
		super.initViews();
		nextButton = (ImageButton) findViewById(R.id.btnNext);
		prevButton = (ImageButton) findViewById(R.id.btnPrev);
		prevButton.setOnClickListener(prevClickListener);
		nextButton.setOnClickListener(nextClickListener);

		mapButton = (ImageButton) findViewById(R.id.mapButton);
		mapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		detailButton = (ImageButton) findViewById(R.id.bus_station_detail_btn);
		detailButton.setOnClickListener(detailClickListener);

		// Copies the route's nodes into parallel arrays, longitude in x and latitude in y, and
		// adds them as one polyline to a single line overlay.
		mapView.isMapPickUp(true);
		mapView.isMapLongPressPickUp(true);
		if (routeOverlay == null){
			routeOverlay = new LineOverlay("searchBusRoute", 100);
		}
		List<GeoPoint> geoList = routeInfo.getNodeList();
		int count = geoList.size();
		int x[] = new int[count];
		int y[] = new int[count];
		for (int i = 0; i < count; i++) {
			x[i] = geoList.get(i).getLongitude();
			y[i] = geoList.get(i).getLatitude();
		}
		LineGraphic graphicLineList = new LineGraphic(100);
		graphicLineList.setLinePoints(x, y);
		ArrayList<LineGraphicParams> l = new ArrayList<LineGraphicParams>();
		LineGraphicParams para = new LineGraphicParams();
		// One style entry: lineColor with width 10 inside a lineBorderColor border of width 8,
		// under line id 360 and scale bounds 10 to 1000000.
		para.setLineAttr(lineColor, (char) 10, lineBorderColor, (char) lineBorderWidth);
		para.setLineId((short) 360);
		para.setScale(10, 1000000);
		l.add(para);
		graphicLineList.setLineGraphicParams(l);
		routeOverlay.addLineGraphics(graphicLineList);
		mapView.addLineOverlay(routeOverlay);

	}

	@Override
	public final void updateMapScale() {
		super.updateMapScale();
		if (mapView != null) {
			// Markers exist only below map scale 1000. Crossing this threshold either way adds or
			// removes them once, guarded by overlayShown.
			if (mapView.getController().getMapScale() < 1000) {
				if (!overlayShown) {
					if (stationOverlay == null) {
						stationOverlay = new BaseItemOverlay(this,
								4, stationOverlayListener);
					} else {
						// A reused overlay is emptied and taken off the map first, so the markers
						// are never added twice.
						stationOverlay.clearItems();
						mapView.removeOverlay(stationOverlay);
					}

					int size = stationList.size();
					ArrayList<MapItem> itemList = new ArrayList<MapItem>();
					for (int i = 0; i < size; i++) {

						SBusStationInfo busList = (SBusStationInfo) stationList
								.get(i);

						MapItem item = new MapItem();
						item.setPoint(busList.getPos());
						item.setTitle(busList.getName());

						Resources resources = getResources();
						// Each marker decodes the station icon again and takes a mutable copy to
						// draw on; the decoded original is recycled once copied.
						Bitmap bitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.bus_station);
						Bitmap.Config bitmapConfig = bitmap.getConfig();
						if (bitmapConfig == null) {
							bitmapConfig = Bitmap.Config.ARGB_8888;
						}
						Bitmap iconBitmap = bitmap.copy(bitmapConfig, true);
						if (!bitmap.isRecycled())
							bitmap.recycle();
						// Draw the station number onto the marker icon
						Canvas canvas = new Canvas(iconBitmap);
						Paint animPaint = new Paint(Paint.ANTI_ALIAS_FLAG
								| Paint.DEV_KERN_TEXT_FLAG);
						animPaint.setColor(Color.BLACK);
						animPaint.setTextSize(18);
						animPaint.setTypeface(Typeface.DEFAULT_BOLD);
						animPaint.setAntiAlias(true);
						// The x offset shifts left as the label grows, to keep it centred: labels
						// 1–9 start at 13, 10–99 at 8, and anything longer at 5. Index 9 draws
						// "10" at x 8.
						if (i < 9) {
							canvas.drawText(String.valueOf((i + 1)), 13, 25,
									animPaint);
						} else if (i < 99) {
							canvas.drawText(String.valueOf((i + 1)), 8, 25,
									animPaint);
						} else {
							canvas.drawText(String.valueOf((i + 1)), 5, 25,
									animPaint);
						}

						BitmapDrawable aBitmapDrawable = new BitmapDrawable(
								resources, iconBitmap);
						item.setIcon(aBitmapDrawable);
						itemList.add(item);
					}

					stationOverlay.addItems(itemList);
					mapView.addOverlay(stationOverlay);

					// The popup opens only on the first marker build, and only in single-station
					// mode or when the route has a single station.
					if (firstLoad) {
						if (!showMapFlag || stationList != null
								&& stationList.size() == 1) {
							updateBearing(stationIndex);
						}
						firstLoad = false;
					}
					requestMapRender();

					overlayShown = true;
				}
			} else {
				if (overlayShown) {
					if (stationOverlay != null) {
						stationOverlay.clearItems();
						mapView.removeOverlay(stationOverlay);
					}
					clearPopup();
					overlayShown = false;
				}
			}

			// Button states are set on the UI thread, since this method is not guaranteed to run
			// there.
			runOnUiThread(new Runnable() {
				public void run() {
					updateNavigationButtons();
				}
			});
		}
	}

	/**
	 * The marker tap handler and the button handlers below each receive this activity.
	 */
	private TapListener stationOverlayListener = new BusViewPageListener(
			this);


	private View.OnClickListener prevClickListener = new BusViewPrevClickListener(
			this);

	// Prev/next are only usable while the station markers are shown
	void updateNavigationButtons() {
		if (overlayShown) {
			// Prev needs a real station past the first. Next needs at least two stations and a
			// selection before the last; with 5 stations, index 4 disables next.
			if (stationIndex != 0 && stationIndex != -1) {
				prevButton.setEnabled(true);
			} else {
				prevButton.setEnabled(false);
			}
			if (stationIndex < stationCount - 1 && stationCount > 1) {
				nextButton.setEnabled(true);
			} else {
				nextButton.setEnabled(false);
			}
		} else {
			prevButton.setEnabled(false);
			nextButton.setEnabled(false);
		}
	}

	/**
	 * Builds the popup for one station and also stores it in SharedSession. Any exception, such as
	 * an out-of-range index, is caught and printed, and then no popup appears.
	 */
	protected final void updateBearing(final int index) {
		try {
			if (index >= 0
					&& index <= stationCount) {
				SBusStationInfo station = (SBusStationInfo) stationList
						.get(index);
				VideoInfo info = new VideoInfo();
				// The station's longitude and latitude are stored in the info's width and height
				// fields.
				info.setWidth(station.getPos().getLongitude());
				info.setHeight(station.getPos().getLatitude());
				info.setTitle(station.getName());
				info.setLevel(1);
				// When markers are visible, the popup is lifted by three quarters of the icon
				// height, so it sits above the marker. A 40-pixel icon gives -30.
				if (mapView.getController().getMapScale() < 1000) {
					final BitmapDrawable base = ((BitmapDrawable) getResources()
							.getDrawable(R.drawable.bus_station));
					info.setPosition(-base.getBitmap().getHeight() / 4 * 3);
				} else {
					info.setPosition(0);
				}
				SharedSession.setPopupInfo(info);

				showPopup(info);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	private View.OnClickListener nextClickListener = new BusViewNextClickListener(
			this);

	private View.OnClickListener detailClickListener = new BusViewExitListener(
			this);


	@Override
	protected void onDestroy() {
		// The route line is taken off the map before the base class tears down the activity.
		if (routeOverlay != null) {
			mapView.removeLineOverlay(routeOverlay);
			routeOverlay = null;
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
	}


}
