/*
 * Shows one recorded track from TrackLineActor.trackItems on the map, chosen by the "position"
 * extra, with previous and next buttons bounded by trackCount. On the first ensureCenterPoint,
 * syncNavigationState gets the track's points from TrackPointStore. It draws them as one polyline
 * in trackOverlay, zooms to fit them and pushes a rotated arrow marker for each point. When the
 * stored record has no points and a uucode is present, it shows a loading dialog and starts
 * TrackDataLoadTask. Markers are pushed incrementally through drawnPointCount, which clearMarkers
 * resets. The back key removes the line overlay and clears points, lines and markers.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.MapController;
import com.solvevel.android.maps.SimpleIconOverlay;
import com.solvevel.android.maps.animation.element.ScaleElement;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.uu.engine.d.geo.LocationHolder;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.track.db.TrackPointStore;
import com.uu.lib.overlay.TrackOverlay;
import com.uu.lib.overlay2.PopupTypeMapper;
import com.uu.lib.overlay2.TrafficOverlays;
import com.uu.lib.uiactor.TrackLineActor;
import com.uu.model.PoiRecord;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.CellViewBase;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CellCollectionMyTrackOnMap extends CellViewBase
{
	/**
	 * Points of the track on screen; syncNavigationState replaces it with the record's items.
	 */
	List pointList;
	/**
	 * Snapshot of the trackItems size taken in onCreate; it guards the index and drives button
	 * states.
	 */
	int trackCount;

	int currentIndex;
	int pointCount;
	ImageButton btnPrev;
	ImageButton btnNext;
	private ImageButton btnAction;
	private ImageButton btnLocate;

	private final int defaultMode = 0;

	/**
	 * Assigned to centerMode in onCreate.
	 */
	private final int unusedFlag = 0;

	TrackOverlay trackOverlay;
	TrackPointStore trackStore = TrackPointStore.getInstance();

	/**
	 * Stays true until the first ensureCenterPoint loads the track; onResume skips drawMarkers
	 * until then.
	 */
	private boolean firstLoad = true;

	private SimpleIconOverlay markerOverlay = null;
	/**
	 * How many entries of pointList are already pushed into markerOverlay.
	 */
	private int drawnPointCount = 0;
	/**
	 * Passed into TrafficOverlays.getZoomIndex, with its result stored back here on each scale
	 * update and draw.
	 */
	private int scaleLevel = 0;

	private View.OnClickListener onPrevClick;
	private View.OnClickListener onNextClick;
	private View.OnClickListener onLocateClick;

	{
		currentIndex = 0;
		trackCount = 0;
		pointCount = 0;
		pointList = new ArrayList();

		onPrevClick = new TrackMapPrevClickListener(this);
		onNextClick = new TrackMapNextClickListener(this);
		onLocateClick = new TrackMapExitClickListener(this);
	}

	/**
	 * Fits the map to a track: it finds the min and max longitude and latitude, pads each side by
	 * 50000 and centres between them. For example, longitudes 116000000 to 116100000 and latitudes
	 * 39900000 to 39950000 give a box 115950000 to 116150000 by 39850000 to 40000000, with its
	 * centre at 116050000, 39925000.
	 */
	void zoomToTrack(PoiRecord track)
	{
		// Sets the location overlay's centre mode to 0 before the map is moved.
		this.getMyLocationOverlay().setCenterMode((byte) 0);

		List points = null;
		if (track != null)
		{
			points = track.getItems();
			// A null or empty item list leaves points null, so the map is not moved.
			if (points == null)
				points = null;
			else
			{
				int pointCount=points.size();
				if (pointCount <= 0)
					points =null;
				else{
				int leftX = ((LocationHolder) points.get(0)).getLocation().getLongitude();
				int bottomY = ((LocationHolder) points.get(0)).getLocation().getLatitude();
				int rightX = ((LocationHolder) points.get(0)).getLocation().getLongitude();
				int topY = ((LocationHolder) points.get(0)).getLocation().getLatitude();

				for (int i = 1; i < pointCount; i++)
				{
					int x = ((LocationHolder) points.get(i)).getLocation().getLongitude();
					int y = ((LocationHolder) points.get(i)).getLocation().getLatitude();

					if (x < leftX)
						leftX = x;
					if (y < bottomY)
						bottomY = y;

					if (x > rightX)
						rightX = x;
					if (y > topY)
						topY = y;
				}
				// Padded bounding box corners followed by its centre
				int realLeftX=leftX-50000;
				int realBottomY=bottomY-50000;
				int realRightX=rightX+50000;
				int realTopY=topY+50000;
				// The sum is taken in long so that adding two large coordinates cannot overflow
				// int.
				int centerX=(int) (((long)realLeftX+realRightX)/2);
				int centerY=(int) (((long)realBottomY+realTopY)/2);
				
				// points now holds the padded bottom-left corner, the top-right corner and the
				// centre, each as latitude then longitude.
				points=new ArrayList(3);
				points.add(new GeoPoint(realBottomY,realLeftX));
				points.add(new GeoPoint(realTopY,realRightX));
				points.add(new GeoPoint(centerY,centerX));
				}
			}
		}

		if (points != null)
		{
			GeoRect rect = new GeoRect(new GeoPoint(((GeoPoint) points.get(0)).getLatitude(), ((GeoPoint) points.get(0)).getLongitude()),
					new GeoPoint(((GeoPoint) points.get(1)).getLatitude(), ((GeoPoint) points.get(1)).getLongitude()));

			// The zoom level that fits the box is turned into a scale through SolvevelManager; any
			// running ScaleElement animation is stopped before the scale and centre are set.
			int level = mapView.getZoomlevelByGeoRect(rect);
			int scale = (int) SolvevelManager.getScale(SolvevelManager.getZoomIndex(level));
			MapController mapController = mapView.getController();
			mapView.stopAnimation(ScaleElement.class);
			// mapScale and centerPoint are updated as fields as well as on the controller.
			mapScale = scale;

			centerPoint = new GeoPoint(((GeoPoint) points.get(2)).getLatitude(), ((GeoPoint) points.get(2)).getLongitude());
			mapController.setMapScale(mapScale);
			mapController.setCenter(centerPoint);
		}
	}

	final void syncNavigationState()
	{
		// Does nothing when the index is not below trackCount; a negative index throws in get and
		// is caught below.
		if (trackCount > this.currentIndex)
		{
			trackOverlay.setAsynMakeData(false);
			clearMarkers();
			try
			{
				// The track's uid from trackItems is used to look up its points in
				// TrackPointStore.
				PoiRecord trackForDisplay = (PoiRecord) TrackLineActor.trackItems.get(currentIndex);
				String trackUid = trackForDisplay.getUid();

				PoiRecord pointsRecord = trackStore.getTrack(trackUid);

				if (pointsRecord != null)
				{
					pointList = pointsRecord.getItems();
					if (pointList != null && pointList.size() > 0)
					{

						// Copies the points into parallel longitude and latitude arrays in list
						// order.
						int[] pointArrayX = new int[pointList.size()];
						int[] pointArrayY = new int[pointList.size()];
						int i = 0;
						for (Iterator it = pointList.iterator(); it.hasNext();)
						{
							LocationHolder b = (LocationHolder) it.next();
							pointArrayX[i] = b.getLocation().getLongitude();
							pointArrayY[i] = b.getLocation().getLatitude();
							i++;
						}

						// Lines are cleared first so only this track is drawn.
						trackOverlay.clearLines();
						trackOverlay.addLine(pointArrayX, pointArrayY);

						zoomToTrack(pointsRecord);

						this.requestMapRender();
						// clearMarkers earlier reset drawnPointCount to 0, so this pushes every
						// point of the new track.
						drawMarkers();
					}
					else
					{
						// With no points stored, loading starts only for a non-empty uucode; a
						// null record does nothing.
						String strUucode = LoginManager.getInstance().getUucode();
						 if (strUucode != null && !"".equals(strUucode))
						 {
								 UIActivity.showDialog(this, getResources().getString(R.string.track_load_title),
								 getResources().getString(R.string.track_load_text), true, false, null);
								 new Thread(new TrackDataLoadTask(this, pointsRecord)).start();
						 }
					}

				}
			}
			catch (Exception e)
			{
				// Any failure during loading is printed and swallowed.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on the back key: it removes the line overlay and empties the points, lines and markers.
	 */
	final void refreshRouteOverlay()
	{
		mapView.removeLineOverlay(trackOverlay);
		pointList.clear();
		trackOverlay.clearLines();
		clearMarkers();
	}

	private void clearMarkers()
	{
		// drawnPointCount is reset only when mapView exists.
		if (mapView != null)
		{
			if (markerOverlay != null)
			{
				mapView.removeOverlay(markerOverlay);
				markerOverlay = null;
				mapView.requestRender();
			}
			drawnPointCount = 0;
		}
	}

	@Override
	protected final void initViews()
	{
		super.initViews();

		btnPrev = (ImageButton) findViewById(R.id.btnPrev);
		btnNext = (ImageButton) findViewById(R.id.btnNext);
		btnPrev.setOnClickListener(onPrevClick);
		btnNext.setOnClickListener(onNextClick);
		btnAction = (ImageButton) findViewById(R.id.btnCenter);
		btnAction.setOnClickListener(new TrackMapFinishClickListener(this));
		btnLocate = (ImageButton) findViewById(R.id.btnLocate);
		btnLocate.setOnClickListener(onLocateClick);

		// Example with trackCount 3: index 0 enables only next, index 2 enables only prev, and
		// index 1 enables both.
		if (currentIndex == 0)
		{
			btnPrev.setEnabled(false);
			if (trackCount == 1)
				btnNext.setEnabled(false);
			else
				btnNext.setEnabled(true);
		}
		else if (currentIndex == trackCount - 1)
		{
			btnNext.setEnabled(false);
			btnPrev.setEnabled(true);
		}
		else
		{
			btnPrev.setEnabled(true);
			btnNext.setEnabled(true);
		}

		mapView.isMapPickUp(true);
		mapView.isMapLongPressPickUp(true);
	}

	@Override
	public final void updateMapScale()
	{
		// Refreshes the marker zoom index from the current map scale before the base update.
		scaleLevel = TrafficOverlays.getZoomIndex(mapView.getMapScale(), scaleLevel, markerOverlay);
		super.updateMapScale();
	}

	@Override
	protected final void ensureCenterPoint()
	{
		// Track loading waits for the first centring call and then runs only once.
		if (firstLoad)
		{
			syncNavigationState();

			firstLoad = false;
		}
		super.ensureCenterPoint();
	}

	public final void drawMarkers()
	{
		try
		{
			boolean needAdd = false;
			Bitmap baseMarker;
			// The overlay is built once, from the left_to_right_arrow bitmap, with a priority from
			// PopupTypeMapper.mapType(12).
			if (markerOverlay == null)
			{
				baseMarker = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.left_to_right_arrow))
						.getBitmap();
				markerOverlay = new SimpleIconOverlay(baseMarker);
				markerOverlay.setPriorityLevel(PopupTypeMapper.mapType(12));
				needAdd = true;
			}
			scaleLevel = TrafficOverlays.getZoomIndex(mapView.getMapScale(), scaleLevel, markerOverlay);
			if (pointList != null)
			{
				int pointCount = pointList.size();
				if (pointCount > drawnPointCount)
				{
					LocationHolder location;
					// Only push the points added since the last draw
					for (int i = drawnPointCount; i < pointCount; i++)
					{
						location = (LocationHolder) pointList.get(i);
						// The point's level is converted from degrees to radians to rotate its
						// arrow.
						markerOverlay.pushPoint(location.getLocation(), (float) Math.toRadians(location.getLevel()));
					}
					drawnPointCount = pointCount;
				}
			}
			// The overlay is added when it is new, or again when the map no longer holds it.
			if (needAdd)
				mapView.addOverlay(markerOverlay);
			else if (!mapView.containsOverlay(markerOverlay))
				mapView.addOverlay(markerOverlay);
			TrafficOverlays.scheduleUpdate(this, mapView, 12);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected final void onPostInit()
	{

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		this.updateButtonLayout();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_collection_search_on_map);

		Intent i = getIntent();
		currentIndex = i.getIntExtra("position", defaultMode);

		// trackCount and trackOverlay must be set before initViews and the first centring call use
		// them.
		trackCount = TrackLineActor.trackItems.size();
		centerMode = unusedFlag;
		firstLoad = true;
		trackOverlay = new TrackOverlay("");

		initViews();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Clears the track before the base class handles back.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			refreshRouteOverlay();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		super.onPause();

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// The line overlay is added on every resume; markers are redrawn only after the first
		// load.
		mapView.addLineOverlay(trackOverlay);
		if (!firstLoad)
			drawMarkers();
		mapView.requestRender();

	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

}
