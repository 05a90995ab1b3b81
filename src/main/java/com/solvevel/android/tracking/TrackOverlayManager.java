/*
 * Manages three optional map overlays, each switched by its own bit in stateFlags: a GPS triangle
 * trail fed by location fixes, test rectangles fed by dataPrefetch callbacks, and a tile history
 * fed by recordHistory. Every feature has a start/stop pair that creates or discards its overlay
 * objects and a show/hide pair that adds them to or removes them from OverlayRenderer. Show calls
 * made before start do nothing, because the overlays are still null. History reports are written
 * into lists guarded by a ReentrantLock, and HistoryOverlay.populate rebuilds its rectangles from
 * them whenever a dirty flag is set.
 */
package com.solvevel.android.tracking;

import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.DrawParams;
import com.solvevel.android.maps.IsoscelesTriangleOverlay;
import com.solvevel.android.maps.OverlayRenderer;
import com.solvevel.android.maps.RectangleOverlay;
import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.maps.datamanage.data.RectangleGraphic;
import com.solvevel.android.maps.datamanage.data.RectangleGraphic.RectangleStyle;
import com.solvevel.android.rm.dataprefetch.ITestDataprefetch;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class TrackOverlayManager implements LocationListener, ITestDataprefetch {
    /**
     * testRectFlag, historyFlag and triangleFlag each own one bit; start/stop methods set and
     * clear them, and isHistoryEnabled reads the history bit.
     */
    private int stateFlags = 0;
    private int testRectFlag = 0x1;//00000000 00000001
    private int historyFlag = 0x2;//00000000 00000010
    private int triangleFlag = 0x4;//00000000 00000100

    private IsoscelesTriangleOverlay triangleOverlay = null;
    /**
     * Caps the GPS trail: addLocationPoint keeps at most five points and bearings, and
     * setTriangleEnabled supplies five colours.
     */
    private short maxPoints = 5;
    /**
     * points and bearings are parallel: index i of each describes the same fix, and both are
     * trimmed and cleared together.
     */
    private ArrayList<GeoPoint> points = new ArrayList<GeoPoint>(maxPoints);
    private ArrayList<Float> bearings = new ArrayList<Float>(maxPoints);
    //a r g b
    private ArrayList<Integer> colors = new ArrayList<Integer>(maxPoints);
    /**
     * Both rectangle overlays can hold either style; receiveTestRect picks the overlay from
     * isLeftSlash and the style from isHit.
     */
    private RectangleOverlay leftSlashOverlay = null;
    private RectangleOverlay crossOverlay = null;

    private HistoryOverlay historyOverlay = null;
    
    public TrackOverlayManager() {
    }

    @Override
    public void onLocationChanged(Location location) {
        addLocationPoint(location);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
    }

    //==========================GPS三角形==========================

    public void setTriangleEnabled(boolean enable) {
        if (enable) {
            // Enabling again keeps the existing overlay and its settings.
            if (triangleOverlay == null) {
                triangleOverlay = new IsoscelesTriangleOverlay();
                triangleOverlay.setDrawScale(0.0, 100.0);
            }
            // Colours are filled once and survive disabling, since only points and bearings are
            // cleared; alpha rises 89, 89, 127, 191, 255 across the five entries.
            if (colors.isEmpty()) {
                colors.add(Color.argb(89, 255, 0, 0));
                colors.add(Color.argb(89, 255, 0, 0));
                colors.add(Color.argb(127, 255, 0, 0));
                colors.add(Color.argb(191, 255, 0, 0));
                colors.add(Color.argb(255, 255, 0, 0));
            }

            // Registers this object as a LocationListener so each fix reaches addLocationPoint
            // through onLocationChanged.
            SolvevelManager.getSolvevelLocationManager().requestLocationUpdates(6, 5, null, this);
            if (triangleOverlay != null)
                OverlayRenderer.addTriangleOverlay(triangleOverlay);
            stateFlags |= triangleFlag;
        } else {
            // Disabling unregisters, removes the overlay from rendering, empties the trail and
            // drops the overlay, so the next enable starts with a new, empty triangle overlay.
            SolvevelManager.getSolvevelLocationManager().removeUpdates(null, this);
            if (triangleOverlay != null)
                OverlayRenderer.removeTriangleOverlay(triangleOverlay);
            points.clear();
            bearings.clear();
            triangleOverlay = null;
            stateFlags &= ~triangleFlag;
        }
    }

    private void addLocationPoint(Location location) {
        // When the trail is full, index 0, the oldest fix, is dropped first; after a sixth fix the
        // lists hold fixes two to six.
        if (points.size() == maxPoints) {
            points.remove(0);
            bearings.remove(0);
            // Degrees become integer units of 1/2560 arcsecond via 2560 × 3600 = 9,216,000; 1.5°
            // latitude gives 13,824,000, and the int cast truncates toward zero.
            points.add(new GeoPoint((int)(location.getLatitude() * 2560 * 3600), (int)(location.getLongitude() * 2560 * 3600)));
            // Bearing goes from degrees to radians, e.g. 90° gives about 1.5708; a fix without a
            // bearing is stored as 0.
            if (location.hasBearing())
                bearings.add((float)(location.getBearing() * Math.PI / 180));
            else
                bearings.add(0.0f);
        } else {
            points.add(new GeoPoint((int)(location.getLatitude()*2560*3600), (int)(location.getLongitude()*2560*3600)));
            if (location.hasBearing())
                bearings.add((float)(location.getBearing() * Math.PI / 180));
            else
                bearings.add(0.0f);
        }

        // The whole trail is passed on with every fix, not just the new point.
        if (this.triangleOverlay != null)
            triangleOverlay.setDatas(points, bearings, colors, 12.0f, 6.0f);
    }

    //==========================测试矩形覆盖图=========================
    public void startTestRects() {
        // Overlays are created once and reused across repeated starts: green for leftSlashOverlay,
        // blue for crossOverlay.
        if (leftSlashOverlay == null) {
            leftSlashOverlay = new RectangleOverlay();
            leftSlashOverlay.setColor(Color.rgb(0, 255, 0));
        }
        if (crossOverlay == null) {
            crossOverlay = new RectangleOverlay();
            crossOverlay.setColor(Color.rgb(0, 0, 255));
        }
        // This registration is what makes dataPrefetch call receiveTestRect.
        if (SolvevelManager.dataPrefetch != null)
            SolvevelManager.dataPrefetch.requestTestDataPrefetch(this);
        stateFlags |= testRectFlag;
    }

    /**
     * Does nothing before startTestRects, while both overlays are null.
     */
    public void showTestRects() {
        if (leftSlashOverlay != null)
            OverlayRenderer.addRectangleOverlay(leftSlashOverlay);
        if (crossOverlay != null)
            OverlayRenderer.addRectangleOverlay(crossOverlay);
    }

    public void hideTestRects() {
        if (leftSlashOverlay != null)
            OverlayRenderer.removeRectangleOverlay(leftSlashOverlay);
        if (crossOverlay != null)
            OverlayRenderer.removeRectangleOverlay(crossOverlay);
    }

    public void stopTestRects() {
        // Like startTestRects, this null-checks dataPrefetch.
        if (SolvevelManager.dataPrefetch != null)
            SolvevelManager.dataPrefetch.removeTestDataPrefetch(this);
        // Callbacks are removed before the overlays are hidden, cleared and dropped; any later
        // receiveTestRect finds null overlays and discards the rectangle.
        hideTestRects();
        clearTestRectData();
        leftSlashOverlay = null;
        crossOverlay = null;
        stateFlags &= ~testRectFlag;
    }
    
    /**
     * Both overlays and the prefetch registration stay; only their drawn data goes.
     */
    public void clearTestRectData() {
        if (leftSlashOverlay != null)
            leftSlashOverlay.clearData();
        if (crossOverlay != null)
            crossOverlay.clearData();
    }

    @Override
    public void receiveTestRect(GeoRect geoRect, boolean isHit, boolean isLeftSlash) {
        // Example: isLeftSlash false and isHit true put a STYLE_LEFT_SLASH rectangle into
        // crossOverlay.
        if (isLeftSlash) {
            if (leftSlashOverlay != null) {
                RectangleGraphic data = null;
                if (isHit)
                    data = new RectangleGraphic(geoRect, RectangleStyle.STYLE_LEFT_SLASH);
                else
                    data = new RectangleGraphic(geoRect, RectangleStyle.STYLE_CROSS);
                leftSlashOverlay.addData(data);
            }
        } else {
            if (crossOverlay != null) {
                RectangleGraphic data = null;
                if (isHit)
                    data = new RectangleGraphic(geoRect, RectangleStyle.STYLE_LEFT_SLASH);
                else
                    data = new RectangleGraphic(geoRect, RectangleStyle.STYLE_CROSS);
                crossOverlay.addData(data);
            }
        }
    }

    //==========================数据分块历史覆盖图========================
    public void startHistory() {
        // The overlay is created but not shown; showHistory must be called for it to be drawn.
        if (historyOverlay == null) {
            historyOverlay = new HistoryOverlay();
            historyOverlay.setColor(Color.rgb(255, 0, 0));
        }
        stateFlags |= historyFlag;
    }

    public void stopHistory() {
        // Hides and empties the overlay before dropping it, so no stale rectangles stay attached
        // to the renderer.
        if (historyOverlay != null) {
            hideHistory();
            clearHistory();
            historyOverlay = null;
        }
        stateFlags &= ~historyFlag;
    }
    
    public void showHistory() { 
        if (historyOverlay != null)
            OverlayRenderer.addRectangleOverlay(historyOverlay);
    }

    public void hideHistory() {
        if (historyOverlay != null)
            OverlayRenderer.removeRectangleOverlay(historyOverlay);
    }

    /**
     * Ignored while history is stopped, because the overlay is null then.
     */
    public void recordHistory(TileKey tileKey, boolean hw) {
        if (historyOverlay != null) {
            historyOverlay.addRecord(tileKey, hw);
        }
    }

    public boolean isHistoryEnabled() {
        // True from startHistory until stopHistory.
        return ((stateFlags & historyFlag) > 0);
    }

    public void clearHistory() {
        if (historyOverlay != null)
            historyOverlay.resetPending();
    }
    
    /**
     * Keeps two lists of tile keys, added for locked reports and removed for unlocked ones, each
     * capped at maxRecords, and redraws both whenever a dirty flag is set; writers and the drawing
     * path share them through lock.
     */
    class HistoryOverlay extends RectangleOverlay {
        /**
         * Both flags start true, so the first populate always rebuilds.
         */
        boolean addedDirty = true;
        boolean removedDirty = true;
        int maxRecords = 300;
        ReentrantLock lock = new ReentrantLock();
        ArrayList<TileKey> addedRecords = new ArrayList<TileKey>();
        ArrayList<TileKey> removedRecords = new ArrayList<TileKey>();

        @Override
        protected void populate(DrawParams drawParams) {
            // If either list changed, the whole drawn set is rebuilt from both lists, not just the
            // one that changed.
            if (hasPendingUpdate(true) || hasPendingUpdate(false)) {
                // 加到history surf
                clearData();

                List<RectangleGraphic> data = new ArrayList<RectangleGraphic>();
                // drainPending copies a list and clears its dirty flag but leaves the records in
                // place, so every rebuild redraws all tiles still listed.
                List<TileKey> copied = drainPending(true);
                if (copied != null) {
                    for (int i = 0; i < copied.size(); i++) {
                        data.add(new RectangleGraphic(copied.get(i).getRect2(), RectangleStyle.STYLE_LEFT_SLASH));
                    }
                }
                copied = drainPending(false);
                if (copied != null) {
                    for (int i = 0; i < copied.size(); i++) {
                        // Unlocked tiles are drawn with STYLE_CROSS, locked ones with
                        // STYLE_LEFT_SLASH.
                        data.add(new RectangleGraphic(copied.get(i).getRect2(), RectangleStyle.STYLE_CROSS));
                    }
                }
                if (data.size() > 0)
                    addData(data);
            }
            // Draws whatever data is current, whether or not it was rebuilt on this call.
            super.populate(drawParams);
        }

        boolean hasPendingUpdate(boolean needColor) {
            return (needColor ? this.addedDirty : removedDirty);
        }

        ArrayList<TileKey> drainPending(boolean needColor) {
            // Copying under the lock lets populate walk a snapshot while addRecord keeps changing
            // the live lists; the result is never null, only possibly empty.
            ArrayList<TileKey> copied = new ArrayList<TileKey>();

            try {
                lock.lock();
                if (needColor) {
                    copied.addAll(addedRecords);
                    addedDirty = false;
                } else {
                    copied.addAll(removedRecords);
                    removedDirty = false;
                }
            } finally {
                lock.unlock();
            }
            return copied;
        }

        public void resetPending() {
            try {
                lock.lock();
                // Afterwards both lists are empty and both flags true, so the next populate clears
                // the drawn tiles and adds none.
                addedRecords.clear();
                removedRecords.clear();
            } finally {
                lock.unlock();
            }
            addedDirty = true;
            removedDirty = true;
        }

        public void addRecord(TileKey mapTileId, boolean locked) {
            // contains and remove use TileKey equality, so that decides what counts as a
            // duplicate.
            try {
                lock.lock();
                if (locked) {
                    // A tile that becomes locked leaves the removed list. The reverse also
                    // happens: an unlocked report removes the tile from addedRecords, so it
                    // appears in only one list.
                    if (removedRecords.contains(mapTileId)) {
                        removedRecords.remove(mapTileId);
                        removedDirty = true;
                    }

                    if (!addedRecords.contains(mapTileId)) {
                        // Example: with 300 keys stored, a new key drops index 0, the oldest, and
                        // keeps the list at 300; a key already present is neither re-added nor
                        // moved.
                        if (addedRecords.size() == maxRecords) {
                            addedRecords.remove(0);
                        }
                        addedRecords.add(mapTileId);
                        addedDirty = true;
                    }
                } else {
                    // Example: tile A reported locked lands in addedRecords; if later reported
                    // unlocked, it leaves addedRecords and is appended to removedRecords, and both
                    // flags are set.
                    if (addedRecords.contains(mapTileId)) {
                        addedRecords.remove(mapTileId);
                        addedDirty = true;
                    }

                    if (!removedRecords.contains(mapTileId)) {
                        if (removedRecords.size() == maxRecords) {
                            removedRecords.remove(0);
                        }
                        removedRecords.add(mapTileId);
                        removedDirty = true;
                    }
                }
            } finally {
                lock.unlock();
            }
        }
    }
}
