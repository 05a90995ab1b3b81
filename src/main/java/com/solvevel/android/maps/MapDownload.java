/*
 * Fetches map tiles for display and prefetches tiles ahead of the vehicle, acting as download
 * listener, parse callback and prefetch handler for the shared download and parse managers.
 * Downloaded batches are split into tiles, stored once in a static disk pool and queued for
 * parsing when the current view still needs them. Parsed tiles go into the data cache, after which
 * every active region is asked to redraw. Location updates drive prefetching over the list of
 * route rectangles that receiveRect fills. init and routeChange only mark or reset state under a
 * static lock, and the next location update applies it.
 */
package com.solvevel.android.maps;

import android.graphics.Point;
import android.location.Location;
import android.util.Log;

import com.solvevel.android.FeatureController;
import com.solvevel.android.SolvevelManager;
import com.solvevel.android.data.DownloadManager;
import com.solvevel.android.data.ParseManager;
import com.solvevel.android.location.CompactLocation;
import com.solvevel.android.location.SolvevelLocationManager;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.maps.datamanage.LockedResource;
import com.solvevel.android.maps.datamanage.TeleManage;
import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.maps.offline.OfflineDataManager;
import com.solvevel.android.net.DataInputReader;
import com.solvevel.android.rm.MatchThresholds;
import com.solvevel.android.rm.dataprefetch.IPrefetch;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MapDownload implements SolvevelManager.ScreenStatusListener, DownloadManager.DownloadListener,
        ParseManager.ParseCallback, IPrefetch {

    /**
     * Rectangles ahead of the vehicle, in arrival order; they are guarded by their own monitor
     * because receiveRect can add to them while location updates read and trim them.
     */
    public List<GeoRect> prefetchRects = new ArrayList<GeoRect>();
    /**
     * Tile keys chosen by the last prefetch pass, which are the ones flushPrefetchBlocks cancels.
     */
    public List<TileKey> prefetchBlockIDs = new ArrayList<TileKey>();
    /**
     * Static, so every instance shares it; it guards initPending and routeChanged between setters
     * and the location-update path.
     */
    private static Lock prefetchLock = new ReentrantLock();
    private Location lastLocation = null;
    private double accumulatedDistance = 0;
    private int rectIndex = 0;
    /**
     * -1 means no data level is known yet, and viewDataPrefetch gathers no blocks until a level is
     * seen.
     */
    private byte dataLevel = -1;
    private int rectWidth = MatchThresholds.DEFAULT_RECT_WIDTH;
    private int rectHeight = MatchThresholds.DEFAULT_RECT_HEIGHT;
    private boolean screenOn = true;
    private boolean screenStable = true;

    /**
     * Disk tile store shared by all instances; only the first constructor call sets its folder.
     */
    public static LockedResource sdcardPool;

    public MapDownload(String path) {
        if (sdcardPool == null)
            sdcardPool = new LockedResource(path + "/view/");
    }

    @Override
    public Object download(InputStream is, Object request, String url) {

        DataInputReader in = null;
        try {
            if (is == null) {
                SolvevelManager.parseManger.removeTask(request, this);
                return null;
            }
            in = new DataInputReader(is);
            short count = in.readShort();
            List<TileKey> blocks = new ArrayList<TileKey>();
            for (int i = 0; i < count; i++) {
                blocks.add(readBlockHeader(in));
            }

            for (int i = 0; i < blocks.size(); i++) {
                TileKey request1 = blocks.get(i);
                byte[] dataBuffer = new byte[request1.flag];
                in.readFully(dataBuffer);
                sdcardPool.lockWrite();
                try {
                    // Checking and writing under the same write lock keeps a tile already on disk
                    // from being written twice.
                    if (sdcardPool.read(request1) == null)
                        sdcardPool.write(request1, dataBuffer, false);
                } finally {
                    sdcardPool.unlockWrite();
                }

                // This stays -2 unless exactly one task is active, so with zero or several tasks
                // no tile level can match it.
                byte level = -2;
                if (DataManager.taskList.size() == 1) {
                    level = DataManager.taskList.get(0).currentParams.datalevel.level;
                }
                // Only tiles still covered by a download and at the shown level are parsed; all
                // others have their parse task removed.
                if (DataManager.isCoveredByDownload(request1) && level == request1.level) {
                    SolvevelManager.parseManger.addTask(dataBuffer, (byte) 2, request1,
                            request1.getRect2(), request1.level, (byte) 1,
                            ParseManager.TaskType.Remote, this);
                } else {
                    SolvevelManager.parseManger.removeTask(request1, this);
                }
            }
        } catch (Exception ex) {
            PrintLog.e("solvevel", Log.getStackTraceString(ex));
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    PrintLog.e("solvevel", Log.getStackTraceString(e));
                }
            }
        }
        return null;
    }

    @Override
    public void downLoadSourceInfo(String url, byte dataType, boolean b) {
        // The URL must split into exactly four dot-separated parts, with parts 1 to 3 being level,
        // column and row; for example "x.12.345.678" records level 12, column 345, row 678.
        if (FeatureController.isTracking() && dataType == (byte) 2) {
            String[] ss = url.split("\\.");
            if (ss.length == 4) {
                TileKey blockKey = new TileKey();
                blockKey.level = Byte.valueOf(ss[1]);
                blockKey.col = Integer.valueOf(ss[2]);
                blockKey.row = Integer.valueOf(ss[3]);
                FeatureController.updateRecord(blockKey, b);
            }
        }
    }

    /**
     * Each header is 13 bytes: one skipped byte, level, column, row, a 16-bit count and a trailing
     * skipped byte. The count is doubled into flag, so a count of 100 gives a 200-byte body. After
     * a read error the partly filled key is still returned, not null.
     */
    private TileKey readBlockHeader(DataInputReader in) {
        TileKey request = null;
        try {
            request = new TileKey();
            in.readByte();
            request.level = in.readByte();
            request.col = in.readInt();
            request.row = in.readInt();
            request.flag = in.readUnsignedShort() * 2;
            in.readByte();
        } catch (IOException e) {
            PrintLog.e("solvevel", Log.getStackTraceString(e));
        }
        return request;
    }

    // 解析数据
    @Override
    public Object parse(byte[] dataBuffer, Object request) {
        TileKey blockKey = (TileKey) request;
        TeleManage result = null;
        if (dataBuffer == null) {
            // 本地无数据时加入下载任务
            String blkUrl = "10010002blk=" + URLEncoder.encode(blockKey.toFullKey());
            SolvevelManager.downloadManager.addTask(blkUrl, (byte) 2, blockKey, blockKey.getRect2(),
                    blockKey.level, (byte) 1, this);
        } else {
            result = new TeleManage(blockKey);
            result.parse(dataBuffer);
        }
        return result;
    }

    // 接收回调
    @Override
    public void receiveData(Object result, Object request) {
        TileKey tileKey = (TileKey) request;
        if (result == null) {
            SolvevelManager.parseManger.removeTask(request, this);
        } else {
            DataManager.lock.lock();
            TeleManage tData = (TeleManage) result;
            try {
                DataManager.dataCache.addTask(tileKey, tData);
                DataManager.gasStationEnabled = true;
            } catch (Exception e) {
                PrintLog.e("solvevel", Log.getStackTraceString(e));
            } finally {
                DataManager.lock.unlock();
            }
            for (DownloadRegion x : DataManager.taskList) {
                x.requestRender();
            }
        }
    }

    @Override
    public byte[] getDataFromSdcard(Object request) {
        TileKey request1 = (TileKey) request;
        byte[] dataBuffer = null;
        try {
            OfflineDataManager offlineManager = SolvevelManager.getOfflineDataManager();
            if (offlineManager != null) {
                dataBuffer = offlineManager.getDataProvider().readTile(request1);
            }
        } catch (Exception e1) {
            PrintLog.e("solvevel", Log.getStackTraceString(e1));
            dataBuffer = null;
        }

        if (dataBuffer == null) {
            try {
                sdcardPool.lockRead();
                try {
                    dataBuffer = sdcardPool.read(request1);
                } finally {
                    sdcardPool.unlockRead();
                }
            } catch (IOException e) {
                PrintLog.e("solvevel", Log.getStackTraceString(e));
            }
        }
        return dataBuffer;
    }

    @Override
    public void receiveRect(GeoRect rect) {
        synchronized (prefetchRects) {
            prefetchRects.add(rect);
        }
    }

    private boolean prefetchPending = false;

    /**
     * Runs the prefetch step for one location update. A pending init is applied first. Nothing is
     * fetched while the screen state is unstable, and after a prefetch round it waits until the
     * vehicle has moved rectHeight. It then finds the rectangle at the vehicle, gathers block keys
     * ahead of it and queues the ones missing from disk.
     */
    public void viewDataPrefetch(Location location) {
        prefetchLock.lock();
        // The flag is cleared under the lock, but the reset runs after unlocking, on this update's
        // thread.
        if (initPending) {
            initPending = false;
            prefetchLock.unlock();
            resetState();
        } else {
            prefetchLock.unlock();
        }
        if (screenStable != screenOn) {
            // A screen on/off change only takes effect after 30 seconds, so brief toggles don't
            // start or stop prefetching.
            if (System.currentTimeMillis() - screenChangeTime >= 30 * 1000) {
                screenStable = screenOn;
            }
        }
        if (!screenStable) {
            lastLocation = new Location(location);
            return;
        }
        DrawParams drawParams = null;
        if (DataManager.taskList.size() != 0) {
            try {
                drawParams = DataManager.taskList.get(0).currentParams;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (drawParams != null && drawParams.zoomlevel != null) {
            byte newLevel = drawParams.zoomlevel.dataLevel;
            // A new data level is adopted only 30 seconds after the last map touch; blocks queued
            // for the old level are then cancelled.
            if (newLevel != dataLevel
                    && System.currentTimeMillis() - MapView.touchtime >= 30 * 1000) {
                dataLevel = newLevel;
                rectIndex = findRectIndex(location);
                prefetchPending = false;
                flushPrefetchBlocks();
            }
        }

        if (prefetchPending) {
            accumulateDistance(location);
            // After a round has reached far enough ahead, nothing more is fetched until the
            // distance covered since then reaches rectHeight.
            if (accumulatedDistance < rectHeight) {
                lastLocation = new Location(location);
                return;
            } else {
                prefetchPending = false;
            }
        }
        // 确定从rectIndex开始,没有适合的矩形,继续等待.
        int tempIndex = findRectIndex(location);
        if (tempIndex < 0) {
            lastLocation = new Location(location);
            return;
        } else if (tempIndex > rectIndex) {
            rectIndex = tempIndex;
        }
        if (dataLevel != -1) {
            collectPrefetchRects(location, rectIndex, dataLevel, rectWidth);
            if (prefetchPending) {
                // Trims the tempIndex rectangles behind the vehicle and shifts rectIndex by the
                // same amount; for example tempIndex 3 and rectIndex 7 give rectIndex 4, still the
                // same rectangle when three were removed.
                accumulatedDistance = 0;
                dropRects(tempIndex);
                rectIndex -= tempIndex;
            }
            downloadPrefetchBlocks();
        }

        // 这里必须记录,否则accDist会一直增加,造成虚假现象
        lastLocation = new Location(location);
    }

    /**
     * Each of the num passes removes the head rectangle only while the list is still larger than
     * num: 5 rectangles and num 2 leave 3, but 3 rectangles and num 3 stay as they are.
     */
    private void dropRects(int num) {
        synchronized (prefetchRects) {
            for (int i = 0; i < num; i++) {
                if (num < prefetchRects.size()) {
                    prefetchRects.remove(0);
                }
            }
        }
    }

    private void accumulateDistance(Location newLocation) {
        // With no previous fix the sum is unchanged, except that it is reset to 0 while no data
        // level is known.
        if (lastLocation != null) {
            accumulatedDistance += distanceBetween(newLocation, lastLocation);
        } else if (dataLevel == -1)
            accumulatedDistance = 0;
    }

    /**
     * Queues a download only for blocks missing from the disk pool. Errors are caught per block,
     * so one bad key doesn't stop the rest.
     */
    private void downloadPrefetchBlocks() {
        for (int i = 0; i < prefetchBlockIDs.size(); i++) {
            TileKey blkid = prefetchBlockIDs.get(i);
            try {
                sdcardPool.lockRead();
                boolean cached = false;
                try {
                    cached = sdcardPool.exists(blkid);
                } finally {
                    sdcardPool.unlockRead();
                }
                if (!cached) {
                    String urlStr = "10010002blk=" + URLEncoder.encode(blkid.toFullKey());
                    SolvevelManager.downloadManager.addTask(urlStr, (byte) 2, blkid,
                            blkid.getRect2(), blkid.level, (byte) 2,
                            this);
                }
            } catch (Throwable e) {
                PrintLog.e("solvevel", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * The block list is cleared even when the index is out of range. Scanning from index, it adds
     * the block under each rectangle's centre, skipping duplicates. It stops at the first
     * rectangle whose centre is at least prefetchDist from the vehicle and sets prefetchPending.
     * rectIndex is left on the last rectangle scanned.
     */
    private void collectPrefetchRects(Location location, int index, byte level, int prefetchDist) {
        prefetchBlockIDs.clear();
        synchronized (prefetchRects) {
            if (index >= prefetchRects.size() - 1 || index < 0)
                return;

            // Degrees are scaled by 3600 × 2560 (9,216,000 per degree); 180° gives 1,658,880,000,
            // which still fits in an int.
            int currentlng = (int) (location.getLongitude() * 3600.0 * 2560);
            int currentlat = (int) (location.getLatitude() * 3600.0 * 2560);

            for (int i = index; i < prefetchRects.size(); i++) {
                rectIndex = i;
                GeoRect rect = prefetchRects.get(i);
                // Halving each edge before adding keeps the sum inside int range; adding two large
                // coordinates first could overflow.
                int centerlng = rect.getLeft() / 2 + rect.getRight() / 2;
                int centerlat = rect.getBottom() / 2 + rect.getTop() / 2;
                GeoPoint centerPoint = new GeoPoint(centerlat, centerlng);
                double tempDist = GEOHelper.calcDistanceOnEarth(currentlng, currentlat, centerlng,
                        centerlat);
                TileKey blockId = TileKey.fromLevelPoint(level, centerPoint);
                if (!prefetchBlockIDs.contains(blockId)) {
                    prefetchBlockIDs.add(blockId);
                }

                if (tempDist >= prefetchDist) {
                    prefetchPending = true;
                    break;
                }
            }
        }
    }

    private boolean routeChanged = false;

    @Override
    public void routeChange(boolean isRouting) {
        PrintLog.d("solvevel", "预取矩形失效");
        prefetchLock.lock();
        try {
            routeChanged = isRouting;
            resetPrefetch();
        } finally {
            prefetchLock.unlock();
        }
    }

    private void resetPrefetch() {
        synchronized (prefetchRects) {
            prefetchRects.clear();
        }
        accumulatedDistance = 0;
        rectIndex = 0;
        lastLocation = null;
        if (routeChanged) {
            rectWidth = MatchThresholds.ROUTE_RECT_WIDTH;
            rectHeight = MatchThresholds.ROUTE_RECT_HEIGHT;
        } else {
            rectWidth = MatchThresholds.DEFAULT_RECT_WIDTH;
            rectHeight = MatchThresholds.DEFAULT_RECT_HEIGHT;
        }
        prefetchPending = false;
        flushPrefetchBlocks();
    }

    /**
     * Removes both the download and the parse task for each block from the last pass, then forgets
     * them.
     */
    private void flushPrefetchBlocks() {
        for (int i = 0; i < prefetchBlockIDs.size(); i++) {
            TileKey blkid = prefetchBlockIDs.get(i);
            SolvevelManager.downloadManager.removeTask(blkid, this);
            SolvevelManager.parseManger.removeTask(blkid, this);
        }
        prefetchBlockIDs.clear();
    }

    /**
     * Both fixes are converted to the same integer units used for rectangles before measuring.
     */
    private double distanceBetween(Location loc1, Location loc2) {
        int lng1, lat1, lng2, lat2;
        lng1 = (int) (loc2.getLongitude() * 2560 * 3600);
        lat1 = (int) (loc2.getLatitude() * 2560 * 3600);
        lng2 = (int) (loc1.getLongitude() * 2560 * 3600);
        lat2 = (int) (loc1.getLatitude() * 2560 * 3600);
        return GEOHelper.calcDistanceOnEarth(lng1, lat1, lng2, lat2);
    }

    /**
     * Returns the first rectangle that contains the vehicle or overlaps a box 5000 units each side
     * of it, or -1 if none does.
     */
    private int findRectIndex(Location location) {
        int index = -1;
        synchronized (prefetchRects) {
            // 当前位置与各个矩形进行交差计算
            int lng1 = (int) (location.getLongitude() * 2560 * 3600);
            int lat1 = (int) (location.getLatitude() * 2560 * 3600);
            GeoRect carRect1 = makeRect(lng1, lat1, 5000, 5000);
            for (int i = 0; i < prefetchRects.size(); i++) {
                GeoRect rect = prefetchRects.get(i);
                if (rect.contains(lng1, lat1) || GeoRect.intersects(rect, carRect1)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    private GeoRect makeRect(int centerLng, int centerLat, int halfDx, int halfDy) {
        // Arguments are left, top, right, bottom, with top being the larger latitude.
        return new GeoRect(centerLng - halfDx, centerLat + halfDy, centerLng + halfDx, centerLat
                - halfDy);
    }

    private long screenChangeTime = 0;

    @Override
    public void onScreenStatusChanged(boolean status) {
        if (status != screenOn) {
            screenChangeTime = System.currentTimeMillis();
            screenOn = status;
        }
    }

    @Override
    public int calcPriority(GeoRect rect, byte viewlevel, byte dataType) {
        int priority = 0;
        Point car = null;
        Point center = null;
        byte zoomLevel = 1;
        int distance = 0;
        GeoRect b = null;
        try {
            if (DataManager.taskList.size() == 1) {
                DownloadRegion task = DataManager.taskList.get(0);
                GeoPoint fGeoCenter = task.currentParams.geoCenter;
                center = new Point(fGeoCenter.longitude, fGeoCenter.latitude);
                if (task.currentParams.datalevel != null) {
                    zoomLevel = task.currentParams.datalevel.level;
                }
                b = new GeoRect(task.currentParams.geoRect);
                distance = (int) GEOHelper.calcDistanceOnEarth(b.getLeft(), b.getBottom(),
                        b.getRight(), b.getTop());
            }
        } catch (Throwable e) {
            // Any failure while reading the view clears the centre, so type-1 tiles then get -1.
            center = null;
            zoomLevel = 1;
            b = null;
        }
        CompactLocation baseLocation = SolvevelLocationManager.getLastKnownLocation();
        if (baseLocation != null) {
            car = new Point(baseLocation.longitude, baseLocation.latitude);
        }
        if (dataType == 1) {
            if (viewlevel != (byte) -1 && Math.abs(viewlevel - zoomLevel) > 0) {
                priority = -1;
            } else if (center != null) {
                int cx = rect.getLeft() / 2 + rect.getRight() / 2;
                int cy = rect.getBottom() / 2 + rect.getTop() / 2;
                priority = (int) GEOHelper.calcDistanceOnEarth(cx, cy, center.x, center.y);
                if (priority <= distance
                        || rect.intersects(b.getLeft(), b.getTop(), b.getRight(), b.getBottom())
                        || rect.contains(b) || b.contains(rect)) {
                    if (viewlevel != (byte) -1) {
                        priority += 200000 * Math.abs(viewlevel - zoomLevel);
                    }
                } else {
                    priority = -1;
                }
            } else {
                priority = -1;
            }
        } else if (dataType == 2) {
            if (car != null) {
                int cx = rect.getLeft() / 2 + rect.getRight() / 2;
                int cy = rect.getBottom() / 2 + rect.getTop() / 2;
                priority = (int) GEOHelper.calcDistanceOnEarth(cx, cy, car.x, car.y);
            } else {
                priority = Integer.MAX_VALUE / 2;
            }
        }
        return priority;
    }

    private boolean initPending = false;

    /**
     * Only marks a reset; the next viewDataPrefetch call applies it.
     */
    public void init() {
        prefetchLock.lock();
        initPending = true;
        prefetchLock.unlock();
    }

    /**
     * Unlike resetPrefetch, this keeps the rectangles and cancels no queued tasks.
     */
    private void resetState() {
        prefetchBlockIDs.clear();
        lastLocation = null;
        accumulatedDistance = 0;
        rectWidth = MatchThresholds.DEFAULT_RECT_WIDTH;
        rectHeight = MatchThresholds.DEFAULT_RECT_HEIGHT;
        routeChanged = false;
        prefetchPending = false;
        rectIndex = 0;
    }

}
