/*
 * Turns a stream of position fixes into map-area requests for registered IPrefetch listeners, and
 * fetches road-network blocks when no route is set. dataPrefetchRun is the entry point for each
 * fix: it first adopts any route handed over by setRgRoute, then either walks the route's polyline
 * ahead of the vehicle or follows matched road links through junctions. Route handover, the
 * listener lists and their copies are guarded by the static routeLock. Block downloads come back
 * through download, which stores blocks in RMDataManage.pool and clears pendingBlock so the
 * no-route walk can resume.
 */
package com.solvevel.android.rm.dataprefetch;

import android.graphics.Point;
import android.location.Location;
import android.util.Log;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.data.DownloadManager;
import com.solvevel.android.location.CompactLocation;
import com.solvevel.android.location.SolvevelLocationManager;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.DataInputReader;
import com.solvevel.android.rm.MatchThresholds;
import com.solvevel.android.rm.datamanage.BlockRoute;
import com.solvevel.android.rm.datamanage.MapBlock;
import com.solvevel.android.rm.datamanage.RMDataManage;
import com.solvevel.android.rm.datamanage.RoadSegment;
import com.solvevel.android.rm.datamanage.RouteIndex;
import com.solvevel.android.rm.datamanage.tile.RecordParser;
import com.solvevel.android.rm.matching.RoutePath;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoRect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DataPrefetch implements DownloadManager.DownloadListener {

	/**
	 * Static, so every instance shares it; it guards pendingRoute and both listener lists, and
	 * listeners are always notified from a copy taken under it.
	 */
	private static Lock routeLock = new ReentrantLock();
	private List<IPrefetch> prefetchers;
	/**
	 * Fair queue of pending fixes; addPos keeps it at about 21 entries despite the capacity of
	 * 1000.
	 */
	public ArrayBlockingQueue<PrefetchThread.PosRequest> gpsQueue;
	/**
	 * Rects already announced along the current route, oldest first; trimLoadedRects drops the old
	 * ones and isLocationLoaded tests against them.
	 */
	private List<GeoRect> loadedRects;

	private RoutePath route;
	private RoutePath pendingRoute;
	/**
	 * Index of the next route point to expand from; routeEnded is set once it reaches the last
	 * point.
	 */
	private int routeIndex;
	private double stepDistance;
	/**
	 * Distance from the current fix to the centre of the tile added most recently, rewritten by
	 * collectBlocks; the route walk stops once it reaches pHasRoutePrefetchDis.
	 */
	private double distanceToRect;
	private boolean firstRun;

	private android.location.Location lastLocation;
	private boolean routeEnded;

	private PrefetchType prefetchType;
	
	/**
	 * These thresholds are static and are rewritten by setRgRoute and prefetchNoRoute, so they
	 * follow the latest route length or matched road.
	 */
	public static int pHasRoutePrefetchDis = 8000;
	public static int pHasRoutePrefetchStep = 2000;
	public static int pNoRoutePrefetchDis = 8000;
	public static int pNoRoutePrefetchStep = 2000;
	/**
	 * Predicted chain of links ahead of the vehicle in no-route mode; the first entry is the link
	 * the vehicle was last matched on.
	 */
	List<LinkCursor> matchedLinks;
	LinkCursor currentLink;
	/**
	 * 0 or 1; when 1, the next fix on a two-way link requests more links once the distance falls
	 * below pNoRoutePrefetchDis minus one step.
	 */
	byte retryCount;
	double accumulatedDistance;
	/**
	 * Position at the first fix off the predicted chain; the chain is rebuilt only after moving 66
	 * or more from here.
	 */
	Location anchorLocation;
	/**
	 * Block whose download is outstanding; while set, fixes on the chain do no further work.
	 */
	MapBlock pendingBlock;
	
	public List<ITestDataprefetch> testDataPrefetchs;

	private enum PrefetchType {
		hasroute, nonroute, none
	}

	public DataPrefetch() {
		prefetchers = new ArrayList<IPrefetch>();
		testDataPrefetchs = new ArrayList<ITestDataprefetch>();
		gpsQueue = new ArrayBlockingQueue<PrefetchThread.PosRequest>(1000, true);
		loadedRects = new ArrayList<GeoRect>();
		route = null;
		pendingRoute = null;
		routeIndex = 0;
		stepDistance = 0;
		distanceToRect = 0;
		firstRun = true;
		lastLocation = null;
		routeEnded = false;
		prefetchType = PrefetchType.none;
		matchedLinks = new ArrayList<LinkCursor>();
		currentLink = new LinkCursor();
		retryCount = 0;
		accumulatedDistance = 0;
		anchorLocation = null;
		pendingBlock = null;
	}

	/**
	 * updateRoute must run first so that a new route resets all walk state before the mode is
	 * chosen from it.
	 */
	public void dataPrefetchRun(PrefetchThread.PosRequest gpsData) {
		updateRoute();
		PrefetchType lastPrefectchType = prefetchType;
		updatePrefetchType(gpsData.location);
		// Leaving route mode tells listeners the route is gone, as updateRoute does when the route
		// is cleared.
		if (lastPrefectchType == PrefetchType.hasroute) {
			if (prefetchType == PrefetchType.nonroute) {
				final List<IPrefetch> copy = copyPrefetchers();
				for (int i = 0; i < copy.size(); i++) {
					copy.get(i).routeChange(false);
				}
			}
		}

		if (prefetchType == PrefetchType.hasroute) {
			prefetchHasRoute(gpsData);
		} else if (prefetchType == PrefetchType.nonroute) {
			// No-route prefetching works from the matched road link, so a fix without one is
			// ignored.
			if (gpsData.matchedLink == null) {
				return;
			}
			prefetchNoRoute(gpsData);
		}
	}

	/**
	 * Requests the next stretch of route either every pHasRoutePrefetchStep of travel or, before
	 * the first request, once 200 of travel has accumulated from fixes marked ready.
	 */
	private void prefetchHasRoute(PrefetchThread.PosRequest gpsData) {
		if (lastLocation != null) {
			double distanceFromLast = distanceFromLast(gpsData.location);
			stepDistance += distanceFromLast;
			if (firstRun == true && gpsData.ready == true) {
				accumulatedDistance += distanceFromLast;
			}
		}
		// A copy is stored so that later changes to the fix's Location do not alter the distance
		// base.
		lastLocation = new Location(gpsData.location);
		if (accumulatedDistance >= 200.0
				|| stepDistance >= pHasRoutePrefetchStep) {
			List<GeoRect> geoRects = computeRoutePrefetchRects(gpsData.location);
			notifyRects(geoRects);
			trimLoadedRects(gpsData.location);
			firstRun = false;
			stepDistance = 0;
			distanceToRect = 0;
			accumulatedDistance = 0;
		}
		// routeIndex only grows, so once it reaches the final point updatePrefetchType switches
		// away from route mode on the next fix.
		if (routeIndex == route.xs.length - 1) {
			routeEnded = true;
		}

	}

	/**
	 * After the route ends, prefetching stops while the vehicle is near a rect already announced,
	 * and falls back to no-route mode as soon as it is not.
	 */
	private void updatePrefetchType(Location l) {
		if (routeEnded) {
			if (isLocationLoaded(l)) {
				prefetchType = PrefetchType.none;
			} else {
				prefetchType = PrefetchType.nonroute;
			}
		} else {
			if (route != null) {
				prefetchType = PrefetchType.hasroute;
			} else {
				prefetchType = PrefetchType.nonroute;
			}
		}
	}

	private boolean isLocationLoaded(Location l) {
		// Degrees are scaled by 3600 × 2560 into the integer coordinates that route points and
		// GeoRect use.
		int lx = (int) (l.getLongitude() * 2560.0 * 3600.0);
		int ly = (int) (l.getLatitude() * 2560.0 * 3600.0);
		// Box of 5000 in each direction around the fix; a loaded rect that overlaps it counts as
		// loaded.
		GeoRect lrect = buildRect(lx, ly, 5000, 5000);
		for (int i = 0; i < loadedRects.size(); i++) {
			GeoRect rect = loadedRects.get(i);
			if (GeoRect.intersects(rect, lrect) || rect.contains(lx, ly)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Walks route segments from routeIndex, covering each with tiles until the latest tile is
	 * pHasRoutePrefetchDis or more away, then returns the tiles as rects. routeIndex is left on
	 * the last segment walked and incremented, so the next call resumes after it. The rects are
	 * also recorded in loadedRects.
	 */
	private List<GeoRect> computeRoutePrefetchRects(Location l) {
		List<GeoRect> result = new ArrayList<GeoRect>();
		List<GeoTile> tiles = new ArrayList<GeoTile>();
		List<GeoRect> rects = null;
		for (int i = routeIndex; i < route.xs.length - 1; i++) {
			routeIndex = i;
			rects = segmentRects(new Point(route.xs[i], route.ys[i]),
					new Point(route.xs[i + 1], route.ys[i + 1]));
			collectBlocks(l, rects, tiles);
			if (distanceToRect >= pHasRoutePrefetchDis) {
				break;
			}
		}
		for (int i = 0; i < tiles.size(); i++) {
			GeoRect rect = tiles.get(i).toGeoRect();
			result.add(rect);
		}
		routeIndex++;
		if (result.size() != 0){
			loadedRects.addAll(result);
		}
		return result;
	}

	/**
	 * A tile is skipped only when it equals the one added just before it, so a tile reached again
	 * later in the walk is added again.
	 */
	private void collectBlocks(Location l, List<GeoRect> rects,
			List<GeoTile> tiles) {
		for (int j = 0; j < rects.size(); j++) {
			List<GeoTile> geoTiles = GeoTile.coverTiles(rects.get(j));
			for (int k = 0; k < geoTiles.size(); k++) {
				GeoTile tile = geoTiles.get(k);
				GeoTile lastAdded = null;
				if (tiles.size() > 0) {
					lastAdded = tiles.get(tiles.size() - 1);
				}
				if (!tile.equals(lastAdded)) {
					tiles.add(tile);
					GeoRect bounds = tile.getBounds();
					int longitude = (int) (l.getLongitude() * 3600.0 * 2560.0);
					int latitude = (int) (l.getLatitude() * 3600.0 * 2560.0);
					// Each centre coordinate halves both edges before adding them, which keeps the
					// sum within int range.
					distanceToRect = (int) GEOHelper.calcDistanceOnEarth(
							longitude, latitude,
							bounds.getLeft() / 2 + bounds.getRight() / 2,
							bounds.getBottom() / 2 + bounds.getTop() / 2);
				}
			}
		}
	}

	/**
	 * A segment spanning no more than 36000 in x and 24000 in y becomes one bounding rect; longer
	 * ones are split into pieces of at most that size along the dominant axis.
	 */
	private List<GeoRect> segmentRects(Point begin, Point end) {
		List<GeoRect> result = null;
		result = new ArrayList<GeoRect>();
		if (Math.abs(end.x - begin.x) <= 36000
				&& Math.abs(end.y - begin.y) <= 24000) {
			result.add(rectFromPoints(begin, end));
		} else {
			result = splitSegmentBySlope(begin, end);
		}
		return result;
	}

	/**
	 * Slope k = |dy| / |dx|; a vertical segment gets a huge k so it is split by y. A slope of 2/3
	 * equals 24000 / 36000, so k ≤ 2/3 means x reaches its step limit first.
	 */
	private List<GeoRect> splitSegmentBySlope(Point begin, Point end) {
		List<GeoRect> result = new ArrayList<GeoRect>();
		double k;
		if (end.x == begin.x) {
			k = Math.abs(end.y - begin.y) * 1.0000000001E9;
		} else {
			k = Math.abs(end.y - begin.y) * 1.0 / Math.abs(end.x - begin.x);
		}
		if (k <= 0.6666666666666666) {
			result = splitSegmentByX(k, begin, end);
		} else {
			result = splitSegmentByY(k, begin, end);
		}
		return result;
	}

	/**
	 * Cuts the segment into n = |dy| / 24000 pieces of 24000 in y, each advancing |x| by 24000 /
	 * k, plus a final piece to the true end. The four branches only choose the signs from the
	 * segment's direction.
	 */
	private List<GeoRect> splitSegmentByY(double k, Point begin, Point end) {
		List<GeoRect> result = new ArrayList<GeoRect>();
		int n = Math.abs(end.y - begin.y) / 24000;
		Point start = new Point(begin.x, begin.y);
		for (int i = 0; i < n + 1; i++) {
			Point newEnd = new Point();
			if (i == n) {
				result.add(rectFromPoints(start, end));
			} else {
				if (begin.x <= end.x && begin.y <= end.y) {
					newEnd.y = begin.y + (i + 1) * 24000;
					newEnd.x = (int) (begin.x + (i + 1)
							* 24000 / k);
					result.add(rectFromPoints(start, newEnd));
				} else if (begin.x <= end.x && begin.y >= end.y) {
					newEnd.y = begin.y - (i + 1) * 24000;
					newEnd.x = (int) (begin.x + (i + 1)
							* 24000 / k);
					result.add(rectFromPoints(start, newEnd));
				} else if (begin.x >= end.x && begin.y >= end.y) {
					newEnd.y = begin.y - (i + 1) * 24000;
					newEnd.x = (int) (begin.x - (i + 1)
							* 24000 / k);
					result.add(rectFromPoints(start, newEnd));
				} else {
					newEnd.y = begin.y + (i + 1) * 24000;
					newEnd.x = (int) (begin.x - (i + 1)
							* 24000 / k);
					result.add(rectFromPoints(start, newEnd));
				}
				start.x = newEnd.x;
				start.y = newEnd.y;
			}
		}
		return result;
	}

	/**
	 * Cuts the segment every 36000 in x. Example: (0,0) to (80000,20000) gives k = 0.25 and n = 2,
	 * so the pieces end at (36000,9000), (72000,18000) and then at the end point, giving three
	 * rects.
	 */
	private List<GeoRect> splitSegmentByX(double k, Point begin, Point end) {
		List<GeoRect> result = new ArrayList<GeoRect>();
		int n = Math.abs(end.x - begin.x) / 36000;
		Point start = new Point(begin.x, begin.y);
		for (int i = 0; i < n + 1; i++) {
			Point newEnd = new Point();
			if (i == n) {
				result.add(rectFromPoints(start, end));
			} else {
				if (begin.x <= end.x && begin.y <= end.y) {
					newEnd.x = begin.x + 36000 * (i + 1);
					newEnd.y = (int) (begin.y + 36000.0
							* k * (i + 1));
					result.add(rectFromPoints(start, newEnd));
				} else if (begin.x <= end.x && begin.y >= end.y) {
					newEnd.x = begin.x + 36000 * (i + 1);
					newEnd.y = (int) (begin.y - 36000.0
							* k * (i + 1));
					result.add(rectFromPoints(start, newEnd));
				} else if (begin.x >= end.x && begin.y >= end.y) {
					newEnd.x = begin.x - 36000 * (i + 1);
					newEnd.y = (int) (begin.y - 36000.0
							* k * (i + 1));
					result.add(rectFromPoints(start, newEnd));
				} else {
					newEnd.x = begin.x - 36000 * (i + 1);
					newEnd.y = (int) (begin.y + 36000.0
							* k * (i + 1));
					result.add(rectFromPoints(start, newEnd));
				}

				start.x = newEnd.x;
				start.y = newEnd.y;
			}
		}
		return result;
	}

	/**
	 * GeoRect takes left, top, right, bottom, so top is the larger y.
	 */
	private GeoRect rectFromPoints(Point begin, Point end) {
		return new GeoRect(Math.min(begin.x, end.x), Math.max(begin.y, end.y),
				Math.max(begin.x, end.x), Math.min(begin.y, end.y));
	}

	private void notifyRects(List<GeoRect> rects) {
		final List<IPrefetch> copy = copyPrefetchers();
		for (int i = 0; i < rects.size(); i++) {
			final GeoRect rect = rects.get(i);
			for (int j = 0; j < copy.size(); j++) {
				final IPrefetch prefetch = copy.get(j);
				prefetch.receiveRect(rect);
			}
		}
	}
	
	private List<IPrefetch> copyPrefetchers() {
		routeLock.lock();
		try {
			return new ArrayList<IPrefetch>(prefetchers);
		} finally {
			routeLock.unlock();
		}
	}

	/**
	 * The final true argument marks these rects as coming from the prefetch download path;
	 * noticeTestMMRoundsData passes false.
	 */
	private void notifyTestRects(final GeoRect rect,final boolean success) {
		final List<ITestDataprefetch> testcopy = new ArrayList<ITestDataprefetch>(testDataPrefetchs);
		for (int j = 0; j < testcopy.size(); j++) {
			final ITestDataprefetch prefetch = testcopy.get(j);
			prefetch.receiveTestRect(rect, success, true);
		}
	}
	
	/**
	 * Forwards a test rect to all registered test listeners.
	 */
	public void noticeTestMMRoundsData(final GeoRect rect,final boolean success) {
		final List<ITestDataprefetch> testcopy = new ArrayList<ITestDataprefetch>(testDataPrefetchs);
		for (int j = 0; j < testcopy.size(); j++) {
			final ITestDataprefetch prefetch = testcopy.get(j);
			prefetch.receiveTestRect(rect, success, false);
		}
	}

	/**
	 * Finds the first loaded rect near the fix and drops all but the five rects before it.
	 * Example: a match at index 8 removes three from the front, leaving the match at index 5.
	 */
	private void trimLoadedRects(Location l) {
		int lx = (int) (l.getLongitude() * 2560.0 * 3600.0);
		int ly = (int) (l.getLatitude() * 2560.0 * 3600.0);
		GeoRect lrect = buildRect(lx, ly, 5000, 5000);
		int matchIndex = -1;
		for (int i = 0; i < loadedRects.size(); i++) {
			GeoRect rect = loadedRects.get(i);
			if (GeoRect.intersects(rect, lrect) || rect.contains(lx, ly)) {
				matchIndex = i;
				break;
			}
		}
		if (matchIndex == -1) {
			return;
		}
		for (int i = 0; i < matchIndex - 5; i++) {
			loadedRects.remove(0);
		}
	}

	private GeoRect buildRect(int x, int y, int w, int h) {
		return new GeoRect(x - w, y + h, x + w, y - h);
	}

	/**
	 * Sums the segment lengths to choose the rect sizes and prefetch distances: more than 100000
	 * gives 8000/2000, more than 20000 gives 4000/1000, otherwise 3000/1000. The route is only
	 * staged in pendingRoute; the prefetch worker adopts it in updateRoute.
	 */
	public void setRgRoute(List<Point> points) {
		if (points != null) {
			RoutePath rgRoutePath = new RoutePath();
			rgRoutePath.xs = new int[points.size()];
			rgRoutePath.ys = new int[points.size()];
			for (int i = 0; i < points.size(); i++) {
				Point p = points.get(i);
				rgRoutePath.xs[i] = p.x;
				rgRoutePath.ys[i] = p.y;
			}
			rgRoutePath.computeLengths();
			double length = 0;
			for(int i=0;i<rgRoutePath.segmentLengths.length;i++){
				length += rgRoutePath.segmentLengths[i];
			}
			PrintLog.d("solvevel","RG路线距离： "+length);	
			if(length>100000){
				MatchThresholds.ROUTE_RECT_WIDTH = 6000;
				MatchThresholds.ROUTE_RECT_HEIGHT = 2000;
				pHasRoutePrefetchDis = 8000;
				pHasRoutePrefetchStep = 2000;
			}else if(length>20000){
				MatchThresholds.ROUTE_RECT_WIDTH = 2000;
				MatchThresholds.ROUTE_RECT_HEIGHT = 1000;
				pHasRoutePrefetchDis = 4000;
				pHasRoutePrefetchStep = 1000;
			}else{
				MatchThresholds.ROUTE_RECT_WIDTH = 2000;
				MatchThresholds.ROUTE_RECT_HEIGHT = 1000;
				pHasRoutePrefetchDis = 3000;
				pHasRoutePrefetchStep = 1000;
			}
			
			routeLock.lock();
			try {
				pendingRoute = rgRoutePath;
			} finally {
				routeLock.unlock();
			}
		} else {
			routeLock.lock();
			try {
				pendingRoute = null;
			} finally {
				routeLock.unlock();
			}
		}
	}

	/**
	 * The route is compared by reference under the lock, so only a new setRgRoute call (or a null
	 * after a route) resets the walk. Every route and no-route field is cleared, and listeners
	 * learn whether a route now exists.
	 */
	private void updateRoute() {
		routeLock.lock();
		if (pendingRoute == route) {
			routeLock.unlock();
			return;
		}
		route = pendingRoute;
		routeLock.unlock();

		routeIndex = 0;
		stepDistance = 0;
		distanceToRect = 0;
		firstRun = true;
		routeEnded = false;
		lastLocation = null;
		loadedRects.clear();
		accumulatedDistance = 0;
		matchedLinks.clear();
		pendingBlock = null;
		retryCount = 0;
		currentLink = new LinkCursor();
		anchorLocation = null;
		final List<IPrefetch> copy = copyPrefetchers();
		for (int i = 0; i < copy.size(); i++) {
			if (route == null) {
				copy.get(i).routeChange(false);
			} else {
				copy.get(i).routeChange(true);
			}
		}
	}

	/**
	 * Distance between the stored and the new fix, both converted to integer coordinates before
	 * GEOHelper measures them.
	 */
	private double distanceFromLast(Location l) {
		int x1 = (int) (lastLocation.getLongitude() * 2560.0 * 3600.0);
		int y1 = (int) (lastLocation.getLatitude() * 2560.0 * 3600.0);
		int x2 = (int) (l.getLongitude() * 2560.0 * 3600.0);
		int y2 = (int) (l.getLatitude() * 2560.0 * 3600.0);
		return GEOHelper.calcDistanceOnEarth(x1, y1, x2, y2);
	}

	public void requestDataPrefetch(IPrefetch prefetch) {
		routeLock.lock();
		try {
			if (prefetchers.contains(prefetch) == false) {
				prefetchers.add(prefetch);
			}
		} finally {
			routeLock.unlock();
		}
	}
	
	public void requestTestDataPrefetch(ITestDataprefetch prefetch) {
		routeLock.lock();
		try {
			if (testDataPrefetchs.contains(prefetch) == false) {
				testDataPrefetchs.add(prefetch);
			}
		} finally {
			routeLock.unlock();
		}
	}

	public void removeDataPrefetch(IPrefetch prefetch) {
		routeLock.lock();
		try {
			for (int i = 0; i < prefetchers.size(); i++) {
				if (prefetchers.get(i).equals(prefetch)) {
					prefetchers.remove(i);
					break;
				}
			}
		} finally {
			routeLock.unlock();
		}
	}
	
	public void removeTestDataPrefetch(ITestDataprefetch prefetch) {
		routeLock.lock();
		try {
			for (int i = 0; i < testDataPrefetchs.size(); i++) {
				if (testDataPrefetchs.get(i).equals(prefetch)) {
					testDataPrefetchs.remove(i);
					break;
				}
			}
		} finally {
			routeLock.unlock();
		}
	}

	/**
	 * When more than 20 fixes are waiting, the oldest is dropped first, so a slow consumer works
	 * on recent positions; poll with zero wait returns at once even if another thread emptied the
	 * queue.
	 */
	public void addPos(PrefetchThread.PosRequest gpsData) {
		try {
			if (gpsQueue.size() > 20) {
				gpsQueue.poll(0, TimeUnit.MILLISECONDS);
			}
			gpsQueue.put(gpsData);
		} catch (InterruptedException e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
	}

	/**
	 * Four 36000 by 24000 rects in a 2×2 grid that extends up and right from the block origin.
	 */
	private List<GeoRect> rectsAroundBlock(MapBlock block) {
		List<GeoRect> result = new ArrayList<GeoRect>();
		int x0 = (int) block.originX();
		int y0 = (int) block.originY();
		result.add(new GeoRect(x0, y0 + 24000, x0 + 36000, y0));
		result.add(new GeoRect(x0, y0 + 48000, x0 + 36000, y0 + 24000));
		result.add(new GeoRect(x0 + 36000, y0 + 24000, x0 + 72000, y0));
		result.add(new GeoRect(x0 + 36000, y0 + 48000, x0 + 72000, y0 + 24000));
		return result;
	}

	@Override
	public Object download(InputStream is, Object post, String param) {
		DataInputReader dis = null;
		try {
			notifyDownloadedBlocks(is, param);

			if (is == null) {
				// failed download: drop the pending block if it was part of this request
				if (pendingBlock != null) {
					String[] ps = null;
					if (param != null) {
						// param has the form prefix=key1,key2,…; the text after the first '=' is
						// split on commas, so "10010001blk=K1,K2" gives K1 and K2.
						ps = param.split("\\=")[1].split("\\,");
					}
					for (int i = 0; i < ps.length; i++) {
						if (ps[i].equals(pendingBlock.key())) {
							pendingBlock = null;
							break;
						}
					}
				}
				return null;
			} else {
				dis = new DataInputReader(is);
				short numBlocks = dis.readShort();
				for (int i = 0; i < numBlocks; i++) {
					MapBlock block = readBlock(dis);
					if (block == null) {
						break;
					}
					byte[] data = readBlockData(dis, block.dataLength);
					if (RMDataManage.pool.loadTile(block) == null) {
						RMDataManage.pool.saveTile(block, data, false);
					}
					// Clearing pendingBlock when it arrives lets the next fix on the chain
					// continue walking links.
					if (block.equals(pendingBlock)) {
						pendingBlock = null;
					}
				}

			}
		} catch (Exception e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		} finally {
			try {
				if (dis != null) {
					dis.close();
				}
			} catch (IOException e) {
				PrintLog.e("solvevel", Log.getStackTraceString(e));
			}
		}
		return null;
	}
	
	private void notifyDownloadedBlocks(InputStream is, String param) {
		boolean success = true;
		String[] ps = null;
		if (param != null) {
			ps = param.split("\\=")[1].split("\\,");
		}
		if (ps != null) {
			if (is == null) {
				success = false;
			}
			for (int i = 0; i < ps.length; i++) {
				GeoRect rect = MapBlock.parseKey(ps[i]).geoRect();
				notifyTestRects(rect, success);
			}
		}
	}

	/**
	 * Reads exactly length bytes in chunks of up to 8192. Example: 20000 is read as 8192, 8192 and
	 * 3616. A length of 0 returns an empty array, and a negative length is rejected.
	 */
	private byte[] readBlockData(DataInputReader dis, int length) throws IOException {
		if (length < 0) {
			throw new IOException("Invalid block length: " + length);
		}
		int chunkSize = Math.min(length, 8192);
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
		byte[] buf = new byte[chunkSize];
		int remaining = length;
		while (remaining > 0) {
			int n = Math.min(remaining, chunkSize);
			if (n != buf.length) {
				buf = new byte[n];
			}
			dis.readFully(buf);
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	private MapBlock readBlock(DataInputReader is) {
		MapBlock mb = null;
		try {
			// The leading byte is read and discarded.
			is.readByte();
			int z = is.readInt();
			int x = is.readInt();
			mb = new MapBlock(z, x);

			int blockLen = is.readUnsignedShort();
			// The record length minus 11 is taken as the size of the data that follows. On an
			// IOException the error is logged and null is returned.
			mb.dataLength = blockLen - 11;
		} catch (IOException e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
			mb = null;
		}
		return mb;
	}

	@Override
	public void downLoadSourceInfo(String sourceURL, byte tagID, boolean addMark) {
	}

	@Override
	public int calcPriority(GeoRect block, byte level, byte fileType) {
		Point pt = null;
		CompactLocation l = SolvevelLocationManager.getLastKnownLocation();
		if (l != null) {
			pt = new Point(l.longitude, l.latitude);
		}
		if (fileType == 2) {
			int nAgent = Integer.MAX_VALUE / 2;
			if (pt != null) {
				nAgent = (int) GEOHelper.calcDistanceOnEarth(
						block.getLeft() / 2 + block.getRight() / 2,
						block.getBottom() / 2 + block.getTop() / 2,
						pt.x, pt.y);
			}
			return nAgent;
		}
		return 0;
	}

	private void prefetchNoRoute(PrefetchThread.PosRequest gpsData) {
		// The narrow defaults are restored on every fix and widened only while matched on a level
		// 0 road of class 1, 2 or 3.
		MatchThresholds.DEFAULT_RECT_WIDTH = 2000;
		MatchThresholds.DEFAULT_RECT_HEIGHT = 1000;
		pNoRoutePrefetchDis = 3000;
		pNoRoutePrefetchStep = 1000;
		if(gpsData.matchedLink.segment.getLevel()==0 ){
			int roadClass = gpsData.matchedLink.segment.getRoadClass();
			if(roadClass == 3 || roadClass == 2 || roadClass ==1){
				MatchThresholds.DEFAULT_RECT_WIDTH = 6000;
				MatchThresholds.DEFAULT_RECT_HEIGHT = 2000;
				pNoRoutePrefetchDis = 8000;
				pNoRoutePrefetchStep = 2000;
			}
		}
		
		currentLink.link = gpsData.matchedLink.segment;
		// The link is followed in the direction the match moves along its points.
		currentLink.forward = gpsData.matchedLink.startIndex < gpsData.matchedLink.endIndex;
		// Still on the predicted chain: drop the links already passed, unless a block download is
		// pending, in which case wait for it.
		if (matchedLinks.contains(currentLink)) {
			anchorLocation = null;
			if (pendingBlock != null) {
				return;
			}
			trimLinks();
		} else {
			if (anchorLocation == null) {
				anchorLocation = new Location(gpsData.location);
			}
			// Unless zoom is 100, a fix off the chain must be 66 or more from the anchor before
			// the chain is rebuilt, so brief mismatches do not reset it.
			if(gpsData.zoom!=100){
				double distance = GEOHelper.calcDistanceOnEarth((int) (anchorLocation.getLongitude()
						* 2560.0 * 3600.0),
						(int) (anchorLocation.getLatitude()
								* 2560.0 * 3600.0),
								(int) (gpsData.location.getLongitude()
										* 2560.0 * 3600.0),
										(int) (gpsData.location.getLatitude()
												* 2560.0 * 3600.0));
				if (distance < 66.0) {
					return;
				}
				
			}
			anchorLocation = null;
			matchedLinks.clear();
			// A new cursor is stored because currentLink is overwritten on every fix.
			LinkCursor newLink = new LinkCursor();
			newLink.link = currentLink.link;
			newLink.forward = currentLink.forward;
			matchedLinks.add(newLink);
			
			pendingBlock = null;
			final List<IPrefetch> copy = copyPrefetchers();
			for (int i = 0; i < copy.size(); i++) {
				final IPrefetch prefetch = copy.get(i);
				prefetch.routeChange(false);
			}
			
		}

		int distance = distanceToLink(gpsData.location);
		// On a two-way link nothing is requested while the chain's last tile is still far enough
		// ahead; after an empty walk, retryCount lowers that limit by one step.
		if (!matchedLinks.get(matchedLinks.size()-1).link.isOneWay()) {
			if (distance >= pNoRoutePrefetchDis - retryCount *pNoRoutePrefetchStep) {
				return;
			}
		}
		retryCount = 0;
		// (-1,-1) is a sentinel that loadBlocks overwrites with the first missing block it meets
		// during the walk.
		MapBlock block = new MapBlock(-1, -1);
		collectNoRouteLinks(gpsData.location,block,distance);
		if (block.blockX != -1) {
			pendingBlock = block;
			MapBlock mapBlock = new MapBlock(pendingBlock.blockX,
					pendingBlock.blockY);
			// Requests the single missing block by its URL-encoded key; the reply arrives in
			// download.
			String param = "10010001";
			param += "blk=" + URLEncoder.encode(mapBlock.key());
			SolvevelManager.downloadManager.addTask(param, (byte) 1, mapBlock,
					mapBlock.geoRect(), (byte) -1, (byte) 2, this);
			// On a one-way link the same fix is queued again so the walk resumes once the block is
			// stored.
			if (matchedLinks.get(matchedLinks.size()-1).link.isOneWay()) {
				addPos(gpsData);
			}
		} else {
			retryCount = 1;
		}

	}

	/**
	 * Removes the links before the current one, so the chain always starts where the vehicle is.
	 */
	private void trimLinks() {
		int index = matchedLinks.indexOf(currentLink);
		if (index <= 0) {
			return;
		}
		for (int i = 0; i < index; i++) {
			matchedLinks.remove(0);
		}
	}

	/**
	 * Extends the chain from its last link while the distance to the newest tile is below
	 * pNoRoutePrefetchDis, or for as long as the link is one-way. It stops at a dead end, at road
	 * class 8, or when a link repeats. Every tile the chain touches is then announced as four
	 * rects.
	 */
	private void collectNoRouteLinks(Location l,MapBlock pendingBlock,int distance) {
		LinkCursor link = matchedLinks.get(matchedLinks.size() - 1);

		List<MapBlock> updateBlocks = new ArrayList<MapBlock>();
		updateBlocks.add(link.link.tile);
		MapBlock currentBlock = link.link.tile;
		int lx =(int) (l.getLongitude() * 3600.0 * 2560.0);
		int ly =(int) (l.getLatitude() * 3600.0 * 2560.0);
		while (link != null &&(distance < pNoRoutePrefetchDis || link.link.isOneWay())) {
			link = nextLink(link, pendingBlock);
			if (link.link == null || link.link.getRoadClass() ==8) {
				break;
			}
			if (!currentBlock.equals(link.link.tile)) {
				GeoRect bounds = link.link.tile.geoRect();
				currentBlock = link.link.tile;
				// The distance changes only when the walk enters another tile, and is measured to
				// that tile's centre.
				distance = (int) GEOHelper.calcDistanceOnEarth(lx, ly,
						bounds.getLeft() / 2 + bounds.getRight() / 2,
						bounds.getBottom() / 2 + bounds.getTop() / 2);
			}
			if (matchedLinks.contains(link)) {
				break;
			}
			matchedLinks.add(link);
			if (!updateBlocks.contains(link.link.tile)) {
				updateBlocks.add(link.link.tile);
			}

		}
		List<GeoRect> rects = new ArrayList<GeoRect>();
		for (int i = 0; i < updateBlocks.size(); i++) {
			rects.addAll(rectsAroundBlock(updateBlocks.get(i)));
		}
		if (rects.size() > 0) {
			notifyRects(rects);
		}
	}

	/**
	 * Equality uses both the segment and the direction, so contains and indexOf on matchedLinks
	 * treat the two directions of a road as different links.
	 */
	class LinkCursor {

		RoadSegment link;
		boolean forward;

		@Override
		public boolean equals(Object other) {
			LinkCursor linkCursor = (LinkCursor) other;
			return link.equals(linkCursor.link)
					&& forward == linkCursor.forward;
		}
	}

	/**
	 * The walk continues from the node at the far end in the direction of travel. A node with
	 * fewer than two links has nowhere else to go, so result.link stays null and the walk ends.
	 */
	private LinkCursor nextLink(LinkCursor linkCursor, MapBlock pendingBlock) {
		LinkCursor result = new LinkCursor();
		RouteIndex ri = linkCursor.link.endNode;
		if (!linkCursor.forward) {
			ri = linkCursor.link.startNode;
		}
		if (ri.linkIndexes.length >= 2) {
			expandLink(linkCursor, ri, result, pendingBlock);
		}
		return result;
	}

	// picks the only link not on level 7 or 8, if it has road class 1 or 2
	private void pickSoleLink(RouteIndex ri, List<RoadSegment> linksLoaded,
			LinkCursor result) {
		RoadSegment roadSegment = null;
		int linkCount = 0;
		for (int i = 0; i < linksLoaded.size(); i++) {
			RoadSegment temp = linksLoaded.get(i);
			if (temp.getLevel() != 7 && temp.getLevel() != 8) {
				roadSegment = temp;
				linkCount++;
			}
		}
		if (linkCount == 1) {
			if (roadSegment.getRoadClass() == 1
					|| roadSegment.getRoadClass() == 2) {
				result.link = roadSegment;
				if (ri.equals(result.link.startNode)) {
					result.forward = true;
				} else {
					result.forward = false;
				}
			}
		}
	}

	/**
	 * Compares the heading leaving the current link with each candidate's heading away from the
	 * node; bearings of road type 1 are turned by 180 when read from the far end. Only level 7/8
	 * roads and roads outside class 1/2 are skipped. The closest candidate within 60 wins, and on
	 * a tie the later one wins.
	 */
	private void pickLinkByAngle(LinkCursor linkCursor, RouteIndex ri,
			List<RoadSegment> linksLoaded, LinkCursor result) {
		int angle1 = linkCursor.forward ? (int) linkCursor.link.bearings[linkCursor.link.bearings.length - 1]
				: linkCursor.link.getRoadType() == 1 ? ((linkCursor.link.bearings[0]+180)%360)
						: (int) linkCursor.link.bearings[0];
				RoadSegment roadSegment = null;
				int mini = 60;
				for (int i = 0; i < linksLoaded.size(); i++) {
					RoadSegment temp = linksLoaded.get(i);
					if (temp.getLevel() == 7 || temp.getLevel() == 8) {
						continue;
					}
					if (temp.getRoadClass() != 2 && temp.getRoadClass() != 1) {
						continue;
					}
					int angel1 = ri.equals(temp.startNode) ? (int) temp.bearings[0]
							: temp.getRoadType() == 1 ? ((temp.bearings[temp.bearings.length-1]+180)%360)
									: (int) temp.bearings[temp.bearings.length - 1];
					int angle = Math.abs(GEOHelper.calcVectorAngel(angle1, angel1));
					if (angle <= mini) {
						mini = angle;
						roadSegment = temp;

					}
				}
				if (roadSegment != null) {
					result.link = roadSegment;
					if (ri.equals(result.link.startNode)) {
						result.forward = true;
					} else {
						result.forward = false;
					}
				}
	}

	/**
	 * Every block referenced at the node must be in the pool; otherwise the walk stops here and
	 * the sentinel names the missing block. Candidates exclude the current link and type 4 roads,
	 * and admit type 3 roads only when they start at the node. One candidate is taken outright,
	 * two are decided by angle, and more go through pickSoleLink and then the angle fallback.
	 */
	private void expandLink(LinkCursor linkCursor, RouteIndex ri,
			LinkCursor result, MapBlock pendingBlock) {
		List<MapBlock> blocks = blocksOfLink(ri);
		if (!loadBlocks(blocks, pendingBlock)) {
			return;
		}
		List<RoadSegment> linksLoaded = new ArrayList<RoadSegment>();

		for (int i = 0; i < ri.linkIndexes.length; i++) {
			short linkIndex = ri.linkIndexes[i];
			short blockx = ri.blockXs[i];
			short blocky = ri.blockYs[i];
			// A link's block is found by MapBlock equality on its coordinates.
			int blockIndex = blocks.indexOf(new MapBlock(blockx, blocky));
			if (blockIndex == -1) {
				continue;
			}
			MapBlock block = blocks.get(blockIndex);
			RoadSegment roadSegment = block.route.links.get(linkIndex);
			if (roadSegment.equals(linkCursor.link)) {
				continue;
			}
			if (roadSegment.getRoadType() == 4) {
				continue;
			} else if (roadSegment.getRoadType() == 1) {
				linksLoaded.add(roadSegment);
			} else if (roadSegment.getRoadType() == 3
					&& roadSegment.startNode.equals(ri)) {
				linksLoaded.add(roadSegment);
			}
		}
		if (linksLoaded.size() == 1) {
			result.link = linksLoaded.get(0);
			if (ri.equals(result.link.startNode)) {
				result.forward = true;
			} else {
				result.forward = false;
			}
			return;
		} else if (linksLoaded.size() == 2) {
			pickLinkByAngle(linkCursor, ri, linksLoaded, result);
		} else if (linksLoaded.size() > 2) {
			pickSoleLink(ri, linksLoaded, result);
			if (result.link == null) {
				pickLinkByAngleFallback(linkCursor, ri, linksLoaded, result);
			}
		}

	}

	private void pickLinkByAngleFallback(LinkCursor linkCursor, RouteIndex ri,
			List<RoadSegment> linksLoaded, LinkCursor result) {
		int angle1 = linkCursor.forward ? (int) linkCursor.link.bearings[linkCursor.link.bearings.length - 1]
				: linkCursor.link.getRoadType() == 1 ? ((linkCursor.link.bearings[0]+180)%360)
						: (int) linkCursor.link.bearings[0];
				RoadSegment roadSegment = null;
				int mini = 60;
				for (int i = 0; i < linksLoaded.size(); i++) {
					RoadSegment temp = linksLoaded.get(i);
					if (temp.getLevel() == 7 || temp.getLevel() == 8) {
						continue;
					}
					if (temp.getRoadClass() != 1 && temp.getRoadClass() != 2) {
						continue;
					}
					int angel1 = ri.equals(temp.startNode) ? (int) temp.bearings[0]
							: temp.getRoadType() == 1 ? ((temp.bearings[temp.bearings.length-1]+180)%360)
									: (int) temp.bearings[temp.bearings.length - 1];
					int angle = Math.abs(GEOHelper.calcVectorAngel(angle1, angel1));
					if (angle <= mini) {
						mini = angle;
						roadSegment = temp;

					}
				}
				if (roadSegment != null) {
					result.link = roadSegment;
					if (ri.equals(result.link.startNode)) {
						result.forward = true;
					} else {
						result.forward = false;
					}
				}
	}

	// loads every block from the pool; on a miss, stores the missing block's position in pendingBlock
	private boolean loadBlocks(List<MapBlock> blocks, MapBlock pendingBlock) {
		for (int i = 0; i < blocks.size(); i++) {
			MapBlock currentBlock = blocks.get(i);
			RecordParser recordParser = null;
			recordParser = RMDataManage.pool.loadTile(currentBlock);
			if (recordParser == null) {
				pendingBlock.blockX = currentBlock.blockX;
				pendingBlock.blockY = currentBlock.blockY;
				return false;
			}
			currentBlock.route = new BlockRoute(currentBlock);
			currentBlock.route.load(recordParser);
		}
		return true;
	}


	/**
	 * Distinct blocks, in the order the node lists them.
	 */
	private List<MapBlock> blocksOfLink(RouteIndex ri) {
		List<MapBlock> result = new ArrayList<MapBlock>();
		for (int i = 0; i < ri.linkIndexes.length; i++) {
			MapBlock mb = new MapBlock(ri.blockXs[i], ri.blockYs[i]);
			if (!result.contains(mb)) {
				result.add(mb);
			}
		}
		return result;
	}


	/**
	 * Returns 0 while the chain's last link is in the same tile as its first. Otherwise it returns
	 * the distance from the fix to that tile's centre.
	 */
	private int distanceToLink(Location l) {
		int lx = (int) (l.getLongitude() * 3600.0 * 2560.0);
		int ly = (int) (l.getLatitude() * 3600.0 * 2560.0);
		int distance = 0;
		MapBlock start = matchedLinks.get(0).link.tile;
		RoadSegment roadSegment = matchedLinks.get(matchedLinks.size() - 1).link;
		if (!start.equals(roadSegment.tile)) {
			GeoRect bounds = roadSegment.tile.geoRect();
			distance = (int) GEOHelper.calcDistanceOnEarth(lx, ly,
					bounds.getLeft() / 2 + bounds.getRight() / 2,
					bounds.getBottom() / 2 + bounds.getTop() / 2);
		}
		return distance;
	}
	
	/**
	 * Resets queue and walk state as the constructor does, but keeps registered listeners;
	 * gpsQueue is replaced with a new queue.
	 */
	public void init(){
		gpsQueue.clear();
		gpsQueue = new ArrayBlockingQueue<PrefetchThread.PosRequest>(1000, true);
		loadedRects.clear();
		route = null;
		pendingRoute = null;
		routeIndex = 0;
		stepDistance = 0;
		distanceToRect = 0;
		firstRun = true;
		lastLocation = null;
		routeEnded = false;
		prefetchType = PrefetchType.none;
		accumulatedDistance = 0;
		matchedLinks.clear();
		currentLink = new LinkCursor();
		pendingBlock = null;
		retryCount = 0;
		anchorLocation = null;
	}

}
