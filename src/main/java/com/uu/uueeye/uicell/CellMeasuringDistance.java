/*
 * A distance-measuring map screen where each new map center becomes a measure point. The distance
 * from the previous point is added to a running total and to a list of segment lengths. The total
 * and the latest segment are shown in two text views, and the point is pushed to a MeasureOverlay
 * drawn with start, middle and end bitmaps. Undo and clear remove points and keep the total,
 * segments and overlay in step. While the screen is resumed, location following and traffic
 * overlays are off; onPause turns both back on.
 */
package com.uu.uueeye.uicell;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvevel.android.maps.MeasureOverlay;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;
import com.uu.lib.overlay2.TrafficOverlays;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.CellViewBase;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellMeasuringDistance extends CellViewBase {
	
	MeasureOverlay measureOverlay;
	/**
	 * Always equals the sum of segmentDistances. centerMap, undoLastPoint, clearAllPoints and
	 * onDestroy keep the two in step.
	 */
	int totalDistance;

	/**
	 * Holds Integer lengths and GeoPoints, with one fewer segment than points once any point
	 * exists, because the first point adds no segment.
	 */
	List segmentDistances = new ArrayList();
	List measurePoints = new ArrayList();
	
	TextView totalText;
	TextView segmentText;
	
	private ImageButton undoButton;
	private View.OnClickListener undoListener = new MeasureUndoListener(this);

	private ImageButton clearButton;
	private View.OnClickListener clearListener = new MeasureClearListener(this);

	private ImageButton confirmButton;
	private View.OnClickListener confirmListener = new MeasureAddPointListener(this);

	private Bitmap startBitmap;
	private Bitmap midBitmap;
	private Bitmap endBitmap;

	// 撤销最后一个测量点，并把地图移到上一个点
	void undoLastPoint() {
		// Example: points A, B, C with segments 5 and 7 (total 12). Undo drops C and recenters on
		// B if B is off screen. It then pops 7, leaving a total of 5 and segment text 5.
		int pl = this.measurePoints.size();
		if (pl > 0) {
			this.measurePoints.remove(pl - 1);
			// A previous point exists only when more than one point was present; it now sits at
			// index pl-2.
			if (pl > 1) {
				GeoPoint prevPoint = (GeoPoint) this.measurePoints.get(pl - 2);
				if (!this.mapView.inScreen(prevPoint)) {
					this.mapView.getController().setCenter(prevPoint);
				}
			}
		}
		// With a single point there is no segment, so the total and texts are left alone.
		int dl = this.segmentDistances.size();
		if (dl > 0) {
			int dist = (Integer) this.segmentDistances.remove(dl - 1);
			this.totalDistance -= dist;
			this.totalText.setText(DisplayUtil.formatDistance(this.totalDistance));
			if (this.segmentDistances.size() > 0) {
				this.segmentText.setText(DisplayUtil.formatDistance(((Integer) this.segmentDistances
						.get(this.segmentDistances.size() - 1)).intValue()));
			} else {
				this.segmentText.setText(DisplayUtil.formatDistance(0));
			}
		}
		// The overlay is told to drop its last point even when the lists were already empty.
		this.measureOverlay.cancelPoint();
		this.mapView.requestRender();
	}

	// 清除所有测量点
	void clearAllPoints() {
		this.measurePoints.clear();
		this.segmentDistances.clear();
		this.totalDistance = 0;
		this.totalText.setText(DisplayUtil.formatDistance(this.totalDistance));
		this.segmentText.setText(DisplayUtil.formatDistance(0));
		this.measureOverlay.clearPoints();
		this.mapView.requestRender();
	}
	
	void centerMap(GeoPoint cp) {
		int pl = this.measurePoints.size();
		if (pl > 0) {
			GeoPoint lastPoint = (GeoPoint) this.measurePoints.get(pl - 1);
			// A center equal to the last point is ignored, so no zero-length segment or duplicate
			// point is recorded.
			if (lastPoint.equals(cp)) return;
			// The distance is truncated to an int before being added to the total and the segment
			// list.
			int dist = (int) GEOHelper.calcDistanceOnEarth(lastPoint, cp);
			this.totalDistance += dist;
			this.segmentDistances.add(Integer.valueOf(dist));
			this.totalText.setText(DisplayUtil.formatDistance(this.totalDistance));
			this.segmentText.setText(DisplayUtil.formatDistance(dist));
		}
		this.measurePoints.add(cp);
		this.measureOverlay.pushPoint(cp);
		this.mapView.requestRender();
	}

	@Override
	protected final void initViews() {
		super.initViews();
		TextView titleText = (TextView) findViewById(R.id.TitleText);
		titleText.setText("测距");
		ImageButton backButton = (ImageButton) findViewById(R.id.BackButton);
		backButton.setOnClickListener(new FinishMeasureListener(this));
		ImageButton homeButton = (ImageButton) findViewById(R.id.HomeButton);
		homeButton.setOnClickListener(new ExitToActivityListener(this));
		this.totalText = ((TextView) findViewById(R.id.TotalText));
		this.segmentText = ((TextView) findViewById(R.id.ScrollText));
		this.undoButton = ((ImageButton) findViewById(R.id.UndoButton));
		this.undoButton.setOnClickListener(this.undoListener);
		this.clearButton = ((ImageButton) findViewById(R.id.ClearButton));
		this.clearButton.setOnClickListener(this.clearListener);
		this.confirmButton = ((ImageButton) findViewById(R.id.ConfirmButton));
		this.confirmButton.setOnClickListener(this.confirmListener);
		// Map pick-up is off, and the map is not kept centered, so panning moves the center used
		// as the next measure point.
		mapView.isMapPickUp(false);
		mapView.setKeepCentered(false);
	}

	@Override
	protected final void onCenterChanged(GeoPoint newCenter) {
		// Every center change is recorded as a measure point through centerMap.
		centerMap(newCenter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.measuring);
		this.initViews();
		// The overlay is built only once. Each bitmap is decoded and copied to a mutable ARGB_4444
		// bitmap only if it is missing or has been recycled.
		if (null == this.measureOverlay) {
			if (this.startBitmap == null || this.startBitmap.isRecycled()) {
				this.startBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.measure_start).copy(Bitmap.Config.ARGB_4444, true);
			}
			if (this.midBitmap == null || this.midBitmap.isRecycled()) {
				this.midBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.measure_mid).copy(Bitmap.Config.ARGB_4444, true);
			}
			if (this.endBitmap == null || this.endBitmap.isRecycled()) {
				this.endBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.measure_end).copy(Bitmap.Config.ARGB_4444, true);
			}
			this.measureOverlay = new MeasureOverlay(this.startBitmap,
					this.midBitmap, this.endBitmap);
			this.measureOverlay
					.setPriorityLevel(14);
		}
		// The overlay is attached to the map on every create, whether it was just built or already
		// existed.
		this.mapView.setMeasureOverlay(this.measureOverlay);
	}

	@Override
	protected void onDestroy() {
		// The overlay is detached from the map before its bitmaps are recycled below.
		mapView.setMeasureOverlay(null);
		this.measurePoints.clear();
		this.segmentDistances.clear();
		this.totalDistance = 0;
		this.measureOverlay = null;
		if (this.startBitmap != null && !this.startBitmap.isRecycled()) {
			this.startBitmap.recycle();
			this.startBitmap = null;
		}
		if (this.midBitmap != null && !this.midBitmap.isRecycled()) {
			this.midBitmap.recycle();
			this.midBitmap = null;
		}
		
		if (this.endBitmap != null && !this.endBitmap.isRecycled()) {
			this.endBitmap.recycle();
			this.endBitmap = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Undoes what onResume turned off, so other screens get location following and traffic
		// overlays back.
		myLocationOverlay.setFollowEnabled(true);
		TrafficOverlays.setOverlaysVisible(true);
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		myLocationOverlay.setFollowEnabled(false);
		TrafficOverlays.setOverlaysVisible(false);
	}
	
	@Override
	protected final void ensureCenterPoint() {
		// Unlike the main map, no saved scale is restored; only rotation mode and location
		// following are reset before the base call.
		this.upwordMode = 0;
		followMyLocation = false;
		super.ensureCenterPoint();
	}

	/**
	 * Run when the map stops moving while centred on the location in center mode 0.
	 */
	final void refreshMeasure() {
		// Delegates to the base class's center refresh.
		onCenterRefresh();
	}

	@Override
	protected final void postLocationUpdate() {
		// If the map is not centered on the location, message 1536 is posted. Otherwise a
		// MeasureRefreshRunnable is queued on the UI thread, but only in center mode 0.
		if (!this.isLocationCentered())
			UIActivity.UIPostMe(1536);
		else if (CellViewBase.myLocationOverlay.getCenterMode() == 0)
			runOnUiThread(new MeasureRefreshRunnable(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
