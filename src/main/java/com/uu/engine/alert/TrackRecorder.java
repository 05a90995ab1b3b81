/*
 * Records GPS fixes as a track in memory and saves them as PoiRecord entries in the
 * TrackPointStore. onLocation keeps only GPS-provider fixes and only after start(); the first fix
 * becomes the start point, and later fixes are kept only when more than 30 m from the last kept
 * point. A jump of 3000 m or more, or more than 10000 saved points, closes the track through
 * finishTrack(true) and opens a new one. While recording, a snapshot is saved once 60 s have
 * passed and 30 new points have come in. stop() saves the final track and ends recording.
 */
package com.uu.engine.alert;

import android.text.TextUtils;

import com.solvevel.android.util.GeoPoint;
import com.uu.model.PoiRecord;
import com.uu.engine.d.geo.LocationHolder;
import com.uu.engine.file.util.DeviceId;
import com.uu.engine.location.LocationService;
import com.uu.engine.geo.GeoUtils;
import com.uu.engine.model.MapMarker;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.sync2.SyncManager;
import com.uu.engine.user.track.db.TrackPointStore;
import com.uu.lib.overlay2.MessagePoster;
import com.uu.lib.overlay2.RouteOverlayManager;
import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

final class TrackRecorder {

	private static final TrackRecorder instance = new TrackRecorder();
	private long lastSaveTime;
	/**
	 * An empty trackId means the current track has no store entry yet, so the next save uses
	 * addPoint with a fresh random id. Later saves reuse that id through addTempPoint.
	 */
	private String trackId = "";
	private int savedCount = 0;
	private TrackPointStore uploader = TrackPointStore.getInstance();
	private boolean hasStartPoint = false;
	private boolean recording = false;
	/**
	 * Sum of accepted step lengths as returned by GeoUtils.distanceMeters, truncated to int after
	 * each step.
	 */
	private int distance = 0;
	private long startTime = 0L;
	private List points = new ArrayList();
	/**
	 * The last kept point, used as the reference for every distance check.
	 */
	private GeoPoint lastPoint = new GeoPoint(0, 0);

	private TrackRecorder() {
	}

	public static final TrackRecorder getInstance() {
		return instance;
	}

	/**
	 * A track is saved only when its distance is at least 100 and it has at least 3 points.
	 * Shorter tracks are dropped, but the state is still reset.
	 */
	private synchronized void finishTrack(boolean keepRecording) {
		if (distance >= 100 && points.size() >= 3) {
			// When the store already holds 100 or more entries, its latest entry is marked type 8
			// and removed when a user is logged in, or its whole track is deleted otherwise. Only
			// then is the new entry added.
			if (uploader.getCount() >= 100) {
				new PoiRecord();
				PoiRecord latest = uploader.getLatestPoint();
				latest.setType(8);
				String uucode = LoginManager.getInstance().getUucode();
				int loginState = LoginManager.getInstance().getLoginState();
				if (!TextUtils.isEmpty(uucode)
						&& LoginManager.STATE_LOGGED_OUT != loginState) {
					uploader.removePoint(latest);
				} else {
					uploader.deleteTrack(latest.getUid());
				}
			}

			long time = System.currentTimeMillis();
			// Elapsed milliseconds. If the clock has gone back, the result is negative: startTime
			// 5000 and time 3000 give -1 - 2000 = -2001, which becomes -2 seconds below.
			long timeDiff = startTime > time ? -1L - (startTime - time) : time
					- startTime;
			PoiRecord pack = new PoiRecord();
			pack.setPageSize(points.size());
			pack.setTotal(distance);
			pack.setTimestamp(timeDiff / 1000L);
			pack.setStartTime((double) startTime / 1000D);
			pack.setItems((ArrayList) points);
			pack.setName(DisplayUtil.formatDateTime(startTime));
			String uucode = LoginManager.getInstance().getUucode();
			int loginState = LoginManager.getInstance().getLoginState();
			pack.setType(2);
			if ("".equals(trackId)) {
				trackId = DeviceId.randomId();
				pack.setUid(trackId);
				uploader.addPoint(pack);
			} else {
				pack.setUid(trackId);
				uploader.addTempPoint(pack);
			}
			// Pending entries are flushed whether this call added a new record or updated an
			// existing one.
			uploader.flushTemp();
			if (!TextUtils.isEmpty(uucode)
					&& loginState != LoginManager.STATE_LOGGED_OUT) {
				SyncManager.getInstance().syncTracks();
			}

		}
		// Clearing hasStartPoint makes the next GPS fix the start of a new track. The later resets
		// of distance and trackId make its first save create a new record.
		hasStartPoint = false;
		if (!keepRecording) {
			recording = false;
		} else {
			startTime = System.currentTimeMillis();
			lastSaveTime = startTime;
		}
		if (points.size() > 0) {
			points.clear();
			savedCount = 0;
		}
		distance = 0;
		trackId = "";
	}

	/**
	 * The on-road thresholds compare values from GeoUtils.distanceMeters, with longitude before
	 * latitude for each point.
	 */
	public final void onLocation(MapMarker marker) {
		boolean flag = true;
		if (recording && marker != null
				&& LocationService.gpsProvider.equals(marker.getSubtitle())) {
			GeoPoint position = marker.getPosition();
			GeoPoint point = new GeoPoint(position);
			if (!hasStartPoint) {
				// The first fix adds no distance; its heading is stored as the point's level.
				lastPoint.copy(point);
				LocationHolder startPoint = new LocationHolder();
				startPoint.setLevel(marker.getHeading());
				startPoint.setLocation(point);
				points.add(startPoint);
				hasStartPoint = true;
			} else {
				double d = GeoUtils.distanceMeters(point.getLongitude(),
						point.getLatitude(), lastPoint.getLongitude(),
						lastPoint.getLatitude());
				// The fix that triggers the split is not added. Because finishTrack clears
				// hasStartPoint, the next fix starts the new track.
				if (d >= 3000D || savedCount > 10000) {
					finishTrack(true);
					MessagePoster.postMessage(16663, 0);
					RouteOverlayManager.notifyListeners(16663);
				} else if (d > 30D) {
					lastPoint.copy(point);
					LocationHolder trackPoint = new LocationHolder();
					trackPoint.setLevel(marker.getHeading());
					trackPoint.setLocation(point);
					points.add(trackPoint);
					distance = (int) ((double) distance + d);
					long now = System.currentTimeMillis();
					long sinceLastSave = lastSaveTime > now ? -1L - (lastSaveTime - now)
							: now - lastSaveTime;
					// Saving needs both conditions. For example, 70 s since the last save with 35
					// new points saves, but 70 s with 20 new points does not.
					if (sinceLastSave < 60000L || points.size() - savedCount < 30) {
						flag = false;
					}
					if (flag) {
						if (uploader.getCount() >= 100) {
							new PoiRecord();
							PoiRecord latest = uploader.getLatestPoint();
							latest.setType(8);
							String uucode = LoginManager.getInstance().getUucode();
							int loginState = LoginManager.getInstance().getLoginState();
							if (!TextUtils.isEmpty(uucode)
									&& LoginManager.STATE_LOGGED_OUT != loginState) {
								uploader.removePoint(latest);
							} else {
								uploader.deleteTrack(latest.getUid());
							}
						}
						long saveTime = System.currentTimeMillis();
						long duration = startTime > saveTime ? -1L - (startTime - saveTime) : saveTime
								- startTime;
						// savedCount marks how many points are already saved. It also feeds the
						// 30-point rule and the 10000-point split.
						savedCount = points.size();
						PoiRecord pack1 = new PoiRecord();
						pack1.setPageSize(savedCount);
						pack1.setTotal(distance);
						pack1.setTimestamp(duration / 1000L);
						pack1.setStartTime((double) startTime / 1000D);
						pack1.setItems((ArrayList) points);
						pack1.setName(DisplayUtil.formatDateTime(startTime));
						pack1.setType(2);
						if ("".equals(trackId)) {
							trackId = DeviceId.randomId();
							pack1.setUid(trackId);
							uploader.addPoint(pack1);
						} else {
							pack1.setUid(trackId);
							uploader.addTempPoint(pack1);
						}
						lastSaveTime = System.currentTimeMillis();
					}
					// The 16663 notification goes out for every accepted point, saved or not.
					MessagePoster.postMessage(16663, 0);
					RouteOverlayManager.notifyListeners(16663);
				}
			}
		}
	}

	/**
	 * Must be called before onLocation records anything. It does not clear points left from an
	 * earlier track.
	 */
	public final void start() {
		recording = true;
		startTime = System.currentTimeMillis();
		lastSaveTime = startTime;
	}

	public final void stop() {
		finishTrack(false);
		MessagePoster.postMessage(16663, 0);
		RouteOverlayManager.notifyListeners(16663);
	}

	/**
	 * Returns the live list, which finishTrack clears.
	 */
	public final List getPoints() {
		return points;
	}

}
