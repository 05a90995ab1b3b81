package com.uu.lib.overlay2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;

import com.solvevel.android.maps.SimpleIconOverlay;
import com.solvevel.android.search.beans.NationwideRoadAreaInfo;
import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.SCrossRoadInfo;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.alert.RouteFacade;
import com.uu.engine.d.geo.LocationHolder;
import com.uu.engine.user.UserExecutor;
import com.uu.engine.user.eeye.db.UserEeyeRepository;
import com.uu.engine.user.favorite.store.FavoriteStore;
import com.uu.engine.user.favorites.marker.db.PoiDbAccess;
import com.uu.engine.user.evaluation.Comment;
import com.uu.lib.overlay.CategoryOverlay;
import com.uu.lib.overlay.MapItem;
import com.uu.lib.uiactor.UIMapView;
import com.uu.model.PoiDetail;
import com.uu.model.PoiExtra;
import com.uu.model.RankedPoi;
import com.uu.model.RouteList;
import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Static holder for the map overlays. Each overlay reference lives in a static field, and most
 * show and hide methods take the shared lock before touching those fields.
 */
public final class TrafficOverlays {
    /**
     * Shared by showPoints, showAreaOverlay and showRoadAreas. The category passed to the
     * constructor applies only when one of them creates the overlay. A later call with a different
     * category reuses the existing overlay until hideAreaOverlay sets the field back to null.
     */
    private static CategoryOverlay areaOverlay;

    /**
     * 设置标点、历史目的地和附近电子眼图层是否可点击
     *
     * @param touchable
     *            是否可点击
     */
    public static void setOverlaysVisible(boolean touchable) {
        // Overlays that do not exist yet are skipped. The flag is not stored, so it is not applied
        // to overlays created afterwards.
        if (markPointOverlay != null)
            markPointOverlay.setTouchable(touchable);

        if (historyDestOverlay != null)
            historyDestOverlay.setTouchable(touchable);

        if (aroundEeyeOverlay != null)
            aroundEeyeOverlay.setTouchable(touchable);

    }

    private static CategoryOverlay markPointOverlay;
    private static CategoryOverlay aroundEeyeOverlay;
    private static CategoryOverlay pendingOverlayA;
    private static CategoryOverlay pendingOverlayB;
    private static CategoryOverlay pendingOverlayC;
    private static SimpleIconOverlay iconOverlay;

    // 每行为 {比例尺下限, 跳过数量}
    private final static int zoomSkipCount [][] = new int[][]{
        {0, -4},
        {15, -2},
        {30, 1},
        {75, 2},
        {150, 5},
        {400, 10},
        {800, 20},
        {1500, 50},
        {2500, 100},
        {6000, 200},
        {15000, 500},
        {30000, 1000},
        {75000, 2000},
        {150000, 5000},
        {300000, 10000},
        {750000, 20000}
    };

    /**
     * 查找比例尺所在的区间，并按区间设置图标叠加的跳过数量
     *
     * @param scale
     *            地图比例尺
     * @param hint
     *            上次的区间下标，仍匹配时直接使用
     * @param overlay
     *            要设置的图标叠加，可为空
     * @return 区间下标
     */
    public final static int getZoomIndex(double scale, int hint, SimpleIconOverlay overlay) {
        // Starting from hint lets repeated calls at the same scale skip the table scan.
        int index = hint;
        try {

            // The lock is reentrant, so showTrafficIcons can reach this point through updateZoom
            // while it already holds the lock.
            lock.lock();
            // The previous interval is checked first, and the table is scanned only when the scale
            // has left it.
            boolean found = isInZoomRange(scale, hint, zoomSkipCount);
            if (!found) {
                // The scan stops one row early because each row's range is closed by the next
                // row's lower bound. The last row {750000, 20000} therefore only bounds the row
                // before it. For example, a scale of 100 lies in [75, 150), which gives index 3
                // and a skip count of 2. A scale below 0, or at least 750000, matches no row, and
                // the hint index is kept.
                for (int i = 0; i < zoomSkipCount.length - 1; i++) {
                    if (isInZoomRange(scale, i, zoomSkipCount)) {
                        index = i;
                        break;
                    }
                }
            }
            if (overlay != null)
                overlay.setSkipCount(zoomSkipCount[index][1]);
            return index;
        }finally {
            lock.unlock();
        }

    }

    // 比例尺是否落在第 index 行与下一行的下限之间
    private static boolean isInZoomRange(double scale, int index, int zoomSkipCount[][]) {
        // index >= 0 only guards the lower side. index must also be at most length - 2, or the
        // read of row index + 1 goes out of bounds.
        return (index >= 0) && (scale >= zoomSkipCount[index][0] && scale < zoomSkipCount[index + 1][0]);
    }

    /**
     * 在底图上居中叠加一个图标，生成地图项使用的图标
     *
     * @param context
     *            上下文
     * @param id
     *            要叠加的图标的资源ID
     * @return 合成后的图标
     */
    private final static Bitmap getIconBitmap(Context context, int id) {
        // The base image is copied into a mutable bitmap because Canvas can only draw on a mutable
        // one. The decoded original is recycled right after the copy.
        Bitmap raw = BitmapFactory.decodeResource(context.getResources(), 2130838113);
        Bitmap.Config config = raw.getConfig();
        // getConfig returns null for some pixel formats, and copy needs a concrete config, so
        // ARGB_8888 is used in that case.
        if (config == null)
            config = Bitmap.Config.ARGB_8888;

        Bitmap bitmap = raw.copy(config, true);
        if (!raw.isRecycled())
            raw.recycle();
        // If copy returns null, nothing is drawn and null is returned.
        if (null != bitmap) {
            Canvas c = new Canvas(bitmap);
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), id);

            // The overlay icon is centred horizontally. For example, a 40-pixel-wide base and a
            // 24-pixel-wide icon give x = (40 - 24) / 2 = 8.
            int x = (bitmap.getWidth() - icon.getWidth()) / 2;
            int y = (bitmap.getHeight() - icon.getHeight()) / 2;
            c.drawBitmap(icon, x, y, new Paint());

            c.save(Canvas.ALL_SAVE_FLAG);
            c.restore();

            // Only the composite bitmap is returned. The decoded overlay icon is not needed once
            // it has been drawn.
            if (!icon.isRecycled())
                icon.recycle();
        }

        return bitmap;
    }

    /**
     * 根据交叉路口的数据构造MapItem列表
     */
    public final static List buildCrossRoadPoints(Context context, List points) {
        // A null input gives an empty list. Every item shares one BitmapDrawable.
        List overlayItems = new ArrayList();
        if (null != points) {
            int flag = 1;
            int size = points.size();

            Bitmap raw = TrafficOverlays.getIconBitmap(context, 2130837963);

            BitmapDrawable bitmapDrawable = new BitmapDrawable(raw);
            for (int i = 0; i < size; i++) {
                SCrossRoadInfo crossRoad = (SCrossRoadInfo) points.get(i);
                MapItem mapItem = new MapItem();

                mapItem.setPoint(crossRoad.getGeoPoint());
                mapItem.setTitle(crossRoad.getSecondRoadName() + "\u4e0e" + crossRoad.getMainRoadName()
                        + "\u7684\u4ea4\u53c9\u8def\u53e3");
                mapItem.setIconAndFlag(bitmapDrawable, flag == 1);
                overlayItems.add(mapItem);
                // flag only ever changes from 1 to 0, so true is passed for the first item alone.
                flag = flag == 1 ? 0 : flag;
            }
        }
        return overlayItems;
    }

    /**
     * 根据行政区域的数据构造MapItem列表
     */
    public final static List buildRoadAreaPoints(Context context, List points, String area) {
        // Same shape as buildCrossRoadPoints: an empty list for null input, one shared drawable,
        // and true only for the first item.
        List overlayItems = new ArrayList();
        if (null != points) {
            int size = points.size();

            Bitmap raw = TrafficOverlays.getIconBitmap(context, 2130837963);
            BitmapDrawable drawable = new BitmapDrawable(raw);

            int flag = 1;
            for (int i = 0; i < size; i++) {
                NationwideRoadAreaInfo roadArea = (NationwideRoadAreaInfo) points.get(i);
                MapItem mapItem = new MapItem();

                mapItem.setPoint(new GeoPoint(roadArea.getLatitude(), roadArea.getLongitude()));
                mapItem.setTitle(area + "-" + roadArea.getAreaName());
                mapItem.setIconAndFlag(drawable, flag == 1);
                overlayItems.add(mapItem);
                flag = flag == 1 ? 0 : flag;
            }
        }

        return overlayItems;
    }

    private static ReentrantLock lock = new ReentrantLock();
    /**
     * The interval index last returned by getZoomIndex. It is passed back as the hint on the next
     * updateZoom.
     */
    private static int lastZoomLevel;

    /**
     * 根据地图比例尺更新图标叠加的跳过数量
     *
     * @param mapScale
     *            当前地图比例尺
     */
    public static void updateZoom(double mapScale) {
        // Does nothing until showTrafficIcons has created the icon overlay.
        if (iconOverlay != null) {
            lastZoomLevel = getZoomIndex(mapScale, lastZoomLevel, iconOverlay);
        }
    }

    /**
     * 在区域图层上显示评论的位置
     */
    public static void showPoints(Context context, UIMapView view, ArrayList points) {
        if (context == null || view == null)
            return;

        try {

        lock.lock();
        boolean needAdd = false;
        if (areaOverlay == null) {
            needAdd = true;
            // Category 23 takes effect only if no area overlay exists yet.
            areaOverlay = new CategoryOverlay(context, 23);
        }
        List overlayItems = new ArrayList();
        // 构造Item列表
        if (null != points) {
            int size = points.size();
            for (int i = 0; i < size; i++) {
                Comment item = (Comment) points.get(i);
                MapItem mapItem = new MapItem();

                mapItem.setPoint(new GeoPoint(item.getLatitude(), item.getLongitude()));
                mapItem.setTitle(item.getContent());
                // Each item gets its own drawable from getDrawable, and the flag is always false
                // here.
                mapItem.setIconAndFlag(context.getResources().getDrawable(2130838072), false);
                overlayItems.add(mapItem);
            }
        }

        // Items are replaced wholesale, so null or empty points leave the overlay empty but still
        // attached.
        areaOverlay.clearItems();
        areaOverlay.addItems(overlayItems);
        // Only a newly created overlay is added to the view. An existing one is not re-added here,
        // unlike the mark point and history overlays, which check containsOverlay.
        if (needAdd) {
            view.addOverlay(areaOverlay);
        }

        }finally {
            lock.unlock();
        }
    }

    /**
     * 在区域图层上显示地点列表
     */
    public static void showAreaOverlay(Context context, UIMapView view, ArrayList points) {
        if (context == null || view == null)
            return;

        try {

            lock.lock();
            boolean needAdd = false;
            if (areaOverlay == null) {
                needAdd = true;
                // Category 4 takes effect only if no area overlay exists yet.
                areaOverlay = new CategoryOverlay(context, 4);
            }
            List overlayItems = new ArrayList();
            // 构造Item列表
            if (null != points) {
                int size = points.size();
                for (int i = 0; i < size; i++) {
                    PoiDetail item = (PoiDetail) points.get(i);
                    MapItem mapItem = new MapItem();

                    mapItem.setPoint(item.location);
                    mapItem.setTitle(item.getName());
                    mapItem.setIconAndFlag(context.getResources().getDrawable(2130837955), false);
                    overlayItems.add(mapItem);
                }
            }

            areaOverlay.clearItems();
            areaOverlay.addItems(overlayItems);
            if (needAdd) {
                view.addOverlay(areaOverlay);
            }
        }finally {
            lock.unlock();
        }
    }

    /**
     * 隐藏区域图层
     */
    public static void hideAreaOverlay(UIMapView view) {
        if (view == null)
            return;

        try {

            lock.lock();
            if (areaOverlay != null) {
                view.removeOverlay(areaOverlay);
                areaOverlay.clearItems();
                // Setting the field to null makes the next show call create a fresh overlay with
                // its own category and add it to the view again.
                areaOverlay = null;
            }
        }finally {
            lock.unlock();
        }
    }

    /**
     * 在区域图层上显示地点列表
     */
    public static void showRoadAreas(Context context, UIMapView view, ArrayList points) {
        if (context == null || view == null)
            return;

        try {

        lock.lock();
        boolean needAdd = false;
        if (areaOverlay == null) {
            needAdd = true;
            // Category 5 takes effect only if no area overlay exists yet.
            areaOverlay = new CategoryOverlay(context, 5);
        }
        List overlayItems = new ArrayList();
        // 构造Item列表
        if (null != points) {
            int size = points.size();
            for (int i = 0; i < size; i++) {
                PoiExtra item = (PoiExtra) points.get(i);
                MapItem mapItem = new MapItem();

                mapItem.setPoint(item.location);
                mapItem.setTitle(item.getName());
                mapItem.setIconAndFlag(context.getResources().getDrawable(2130837957), false);
                overlayItems.add(mapItem);
            }
        }

        areaOverlay.clearItems();
        areaOverlay.addItems(overlayItems);
        if (needAdd) {
            view.addOverlay(areaOverlay);
        }
    }
    finally {
        lock.unlock();
    }
    }

    /**
     * 显示标点位置
     */
    public static void showMarkPoints(Context ctx, UIMapView view) {
        if (ctx == null || view == null)
            return;

        try {

            lock.lock();
            boolean needAdd = false;
            if (markPointOverlay == null) {
                needAdd = true;
                markPointOverlay = new CategoryOverlay(ctx, 10);
            }
            List groups = new ArrayList();
            // The overlay's own primary list is reused. It is cleared, then filled with the
            // records in the same order as the map items, so index i in both lists refers to the
            // same mark point.
            List primary = markPointOverlay.recycleItems();

            primary.clear();

            // A null result leaves both lists empty, which removes every mark point from the
            // overlay.
            RouteList routeList = PoiDbAccess.findMarksByStatus(55, true);
            if (null != routeList) {
                ArrayList<PoiExtra> records = (ArrayList<PoiExtra>) routeList.getRoutes();
                for (PoiExtra record : records) {

                    MapItem mapItem = new MapItem();

                    mapItem.setPoint(record.location);
                    mapItem.setTitle(record.getName());
                    mapItem.setIconAndFlag(ctx.getResources().getDrawable(2130837957), false);
                    groups.add(mapItem);
                    primary.add(record);

                }
            }

            markPointOverlay.setPrimary(primary);
            markPointOverlay.clearItems();
            markPointOverlay.addItems(groups);
            // An overlay that survived but is no longer attached to this view is added back.
            // containsOverlay prevents adding it twice.
            if (needAdd) {
                view.addOverlay(markPointOverlay);
            } else {
                if (!view.containsOverlay(markPointOverlay))
                    view.addOverlay(markPointOverlay);
            }

        }
        catch (Exception e) {
            // Any exception is only logged, and the lock is still released in finally.
            e.printStackTrace();
        }
        finally {
            lock.unlock();
        }

    }

    /**
     * 显示附近电子眼
     */
    public static void showAroundEeye(Context context, UIMapView view) {
        if (context == null || view == null)
            return;

        try {

            lock.lock();
            boolean needAdd = false;
            if (aroundEeyeOverlay == null) {
                needAdd = true;
                aroundEeyeOverlay = new CategoryOverlay(context, 11);
            }
            List groups = new ArrayList();
            // The secondary list is kept in step with the map items, the same way showMarkPoints
            // keeps the primary list.
            List secondary = aroundEeyeOverlay.getSecondary();

            secondary.clear();

            ArrayList records = UserEeyeRepository.getInstance().queryEeyes(2, 55);
            if (null != records) {
                int rows = records.size();
                for (int i = 0; i < rows; i++) {

                    RankedPoi record = (RankedPoi) records.get(i);

                    MapItem mapItem = new MapItem();

                    mapItem.setPoint(record.location);
                    mapItem.setTitle(record.getName());
                    // getCount() of each record is used directly as the drawable resource ID.
                    mapItem.setIconAndFlag(context.getResources().getDrawable(record.getCount()), false);
                    groups.add(mapItem);
                    secondary.add(record);

                }
            }

            aroundEeyeOverlay.setSecondary(secondary);
            aroundEeyeOverlay.clearItems();
            aroundEeyeOverlay.addItems(groups);
            // Items are always refreshed, but the overlay is attached only at scale 200 or below.
            // Above that, refreshAroundEeye attaches it once the scale drops back. The scale is
            // truncated to int first, so 200.9 counts as 200.
            int scale = (int) view.getMapScale();
            if(scale <= 200) {
                if (needAdd) {
                    view.addOverlay(aroundEeyeOverlay);
                } else {
                    if (!view.containsOverlay(aroundEeyeOverlay))
                        view.addOverlay(aroundEeyeOverlay);
                }
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            lock.unlock();
        }

    }

    /**
     * Set by OverlayUpdateTask from the "around_eeye" setting. refreshAroundEeye acts only when
     * this equals 1.
     */
    static int aroundEeyeEnabled = 0;


    /**
     * 刷新附近电子眼
     */
    public static void refreshAroundEeye(UIMapView view) {
        // A null view throws inside the try once the overlay exists, and the exception is only
        // logged.
        try {
            lock.lock();
            if (aroundEeyeOverlay != null) {
                int scale = (int) view.getMapScale();
                // Adds or removes the overlay as the scale crosses 200, the same threshold used in
                // showAroundEeye. Each change requests a render.
                if (aroundEeyeEnabled == 1 ) {
                    if(scale > 200){
                        if(view.containsOverlay(aroundEeyeOverlay)) {
                            view.removeOverlay(aroundEeyeOverlay);
                            view.requestRender();
                        }
                    }else {
                        if (!view.containsOverlay(aroundEeyeOverlay)) {
                            aroundEeyeOverlay.markDirty();
                            view.addOverlay(aroundEeyeOverlay);
                            view.requestRender();
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            lock.unlock();
        }
    }

    /**
     * 隐藏附近电子眼
     */
    public static void hideAroundEeye(UIMapView view) {
        if (view == null)
            return;

        try {

            lock.lock();
            if (aroundEeyeOverlay != null) {
                if(view.containsOverlay(aroundEeyeOverlay)) {
                    view.removeOverlay(aroundEeyeOverlay);
                }
                aroundEeyeOverlay.clearItems();
                // Secondary records are cleared too, so the discarded overlay holds nothing after
                // the field is nulled.
                aroundEeyeOverlay.clearSecondary();
                aroundEeyeOverlay = null;
            }

        }finally{
            lock.unlock();
        }
    }

    /**
     * 隐藏标点
     */
    public static void hideMarkPoints(UIMapView view) {
        if (view == null)
            return;

        try {

            lock.lock();
            if (markPointOverlay != null) {
                view.removeOverlay(markPointOverlay);
                markPointOverlay.clearItems();
                markPointOverlay = null;
            }
        } finally{
            lock.unlock();
        }

    }

    private static CategoryOverlay historyDestOverlay;

    /**
     * 隐藏历史目的地
     */
    public static void hideHistoryDestinations(UIMapView view) {

        if (view == null)
            return;

        try {
            lock.lock();
            if (historyDestOverlay != null) {
                view.removeOverlay(historyDestOverlay);
                historyDestOverlay.clearItems();
                historyDestOverlay = null;
            }
        }finally {
            lock.unlock();
        }

    }

    /**
     * The number of queue entries already pushed into iconOverlay. clearTraffic resets it to 0.
     */
    private static int pushedCount = 0;

    // 只把上次之后新增的点加入图标叠加
    private static void pushTrafficPoints(List points) {
        if (points == null)
            return;

        int size = points.size();
        // Only entries from pushedCount onwards are pushed, so the queue is treated as
        // append-only. With 3 pushed and a queue of 5, entries 3 and 4 are added. A queue that has
        // shrunk pushes nothing until it grows past the old count.
        if (size > pushedCount) {
            for (int i = pushedCount; i < size; i++) {
                LocationHolder holder = (LocationHolder) points.get(i);
                // Requires iconOverlay to be non-null, and showTrafficIcons creates it before
                // calling this. The level is converted from degrees to radians for pushPoint.
                iconOverlay.pushPoint(holder.getLocation(), (float) Math.toRadians(holder.getLevel()));
            }
            pushedCount = size;
        }
    }

    /**
     * 显示历史目的地
     */
    public static void showHistoryDestinations(Context ctx, UIMapView view) {
        if (ctx == null || view == null)
            return;

        try {

            lock.lock();
            boolean needAdd = false;
            if (historyDestOverlay == null) {
                needAdd = true;
                historyDestOverlay = new CategoryOverlay(ctx, 9);
            }
            List groups = new ArrayList();
            // There is no catch block here, unlike showMarkPoints, so an exception reaches the
            // executor after the lock is released.
            ArrayList points = FavoriteStore.queryByStatus(55).getItems();

            int rows = points.size();

            for (int i = 0; i < rows; i++) {
                PoiDetail poiDetail = (PoiDetail) points.get(i);
                MapItem mapItem = new MapItem();

                mapItem.setPoint(poiDetail.location);
                mapItem.setTitle(poiDetail.getName());
                mapItem.setIconAndFlag(ctx.getResources().getDrawable(2130837955), false);

                groups.add(mapItem);
            }

            historyDestOverlay.clearItems();
            historyDestOverlay.addItems(groups);
            if (needAdd) {
                view.addOverlay(historyDestOverlay);
            } else {
                if (!view.containsOverlay(historyDestOverlay))
                    view.addOverlay(historyDestOverlay);
            }

        }finally {
            lock.unlock();
        }
    }

    /**
     * 显示路况叠加
     */
    public static void showTrafficIcons(Context context, UIMapView view) {
        // The queue is read before the lock is taken. Entries added after this read are pushed on
        // the next call.
        List points = RouteFacade.getVoiceQueue();
        if (context == null || view == null)
            return;

        try {
            boolean needAdd = false;
            lock.lock();
            if (iconOverlay == null) {
                needAdd = true;
                // The bitmap, priority level and location overlay are set only here, when the
                // overlay is created.
                final Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(2130837958))
                        .getBitmap();
                iconOverlay = new SimpleIconOverlay(bitmap);
                iconOverlay.setPriorityLevel(PopupTypeMapper.mapType(12));
                iconOverlay.setLocationOverlay(view.getMyLocationOverlay());
            }

            // The skip count is set before new points are pushed. updateZoom re-enters the lock
            // this thread already holds.
            TrafficOverlays.updateZoom(view.getMapScale());
            pushTrafficPoints(points);
            if (needAdd) {
                view.addOverlay(iconOverlay);
            } else {
                if (!view.containsOverlay(iconOverlay))
                    view.addOverlay(iconOverlay);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            lock.unlock();
        }

    }

    /**
     * 清除路况叠加的图标
     */
    public static void clearTraffic(UIMapView view) {
        if (view == null)
            return;

        try {
            lock.lock();
            if (iconOverlay != null) {
                iconOverlay.clear();
                view.requestRender();
            }
            // pushedCount is reset even when no overlay exists, so the next showTrafficIcons
            // pushes the whole queue from index 0.
            pushedCount = 0;
        }finally {
            lock.unlock();
        }
    }

    /**
     * 使用另一个线程执行几类覆盖物的更新
     *
     * @param ctx
     *            上下文
     * @param view
     *            地图视图
     * @param type
     *            要更新的覆盖物类型
     */
    public static void scheduleUpdate(Context ctx, UIMapView view, int type) {
        // The update runs on the UserExecutor thread, not the caller's. The overlay methods rely
        // on the shared lock to serialise with other callers.
        UserExecutor.getExecutor().execute(new OverlayUpdateTask(type, ctx, view));
    }

    /**
     * 根据POI数据构造MapItem列表，同一分类共用一个图标
     */
    public final static List buildPoiPoints(Context context, List points) {
        List overlayItems = new ArrayList();
        if (null != points) {
            int size = points.size();

            // 获取分类图标
            HashMap<String, Integer> categoryIcons = new HashMap<String, Integer>();
            // Keys are the strings produced by DisplayUtil.toCategoryKey. A type whose key is
            // missing falls back to 2130837963. Repeated IDs mean several categories share one
            // picture.
            categoryIcons.put("1000", 2130837960);
            categoryIcons.put("1080", 2130837959);
            categoryIcons.put("1100", 2130837960);
            categoryIcons.put("1180", 2130837961);
            categoryIcons.put("1200", 2130837962);
            categoryIcons.put("2000", 2130837968);
            categoryIcons.put("2080", 2130837963);
            categoryIcons.put("2100", 2130837964);
            categoryIcons.put("2180", 2130837963);
            categoryIcons.put("2200", 2130837965);
            categoryIcons.put("2280", 2130837966);
            categoryIcons.put("2380", 2130837967);
            categoryIcons.put("2400", 2130837968);
            categoryIcons.put("2480", 2130837963);
            categoryIcons.put("2f80", 2130837963);
            categoryIcons.put("3000", 2130837972);
            categoryIcons.put("3080", 2130837969);
            categoryIcons.put("3090", 2130837970);
            categoryIcons.put("3100", 2130837971);
            categoryIcons.put("3180", 2130837972);
            categoryIcons.put("4000", 2130837973);
            categoryIcons.put("4080", 2130837974);
            categoryIcons.put("4180", 2130837975);
            categoryIcons.put("4200", 2130837976);
            categoryIcons.put("4280", 2130837977);
            categoryIcons.put("4300", 2130837978);
            categoryIcons.put("4500", 2130837979);
            categoryIcons.put("4680", 2130837980);
            categoryIcons.put("4700", 2130837981);
            categoryIcons.put("4780", 2130837982);
            categoryIcons.put("4800", 2130837983);
            categoryIcons.put("4880", 2130837963);
            categoryIcons.put("4900", 2130837984);
            categoryIcons.put("5000", 2130837985);
            categoryIcons.put("5080", 2130837985);
            categoryIcons.put("5081", 2130837986);
            categoryIcons.put("5082", 2130837987);
            categoryIcons.put("5083", 2130837988);
            categoryIcons.put("5084", 2130837985);
            categoryIcons.put("508f", 2130837985);
            categoryIcons.put("5180", 2130837963);
            categoryIcons.put("5200", 2130837989);
            categoryIcons.put("5280", 2130837963);
            categoryIcons.put("6000", 2130837990);
            categoryIcons.put("6080", 2130837990);
            categoryIcons.put("6100", 2130837991);
            categoryIcons.put("6180", 2130837992);
            categoryIcons.put("6200", 2130837993);
            categoryIcons.put("7000", 2130837994);
            categoryIcons.put("7080", 2130837994);
            categoryIcons.put("7100", 2130837995);
            categoryIcons.put("7180", 2130837996);
            categoryIcons.put("7200", 2130837997);
            categoryIcons.put("7280", 2130837963);
            categoryIcons.put("7300", 2130837963);
            categoryIcons.put("7800", 2130837998);
            categoryIcons.put("7880", 2130837999);
            categoryIcons.put("7900", 2130838000);
            categoryIcons.put("7980", 2130837963);
            categoryIcons.put("7a00", 2130837963);
            categoryIcons.put("7a80", 2130837963);
            categoryIcons.put("7b00", 2130837963);
            categoryIcons.put("7b80", 2130837963);
            categoryIcons.put("7f00", 2130837963);
            categoryIcons.put("7f80", 2130837963);
            categoryIcons.put("8000", 2130838001);
            categoryIcons.put("8080", 2130838001);
            categoryIcons.put("8100", 2130838001);
            categoryIcons.put("8180", 2130838002);
            categoryIcons.put("9000", 2130838003);
            categoryIcons.put("9080", 2130838003);
            categoryIcons.put("9100", 2130838003);
            categoryIcons.put("9180", 2130838004);
            categoryIcons.put("9200", 2130838005);
            categoryIcons.put("9280", 2130837963);
            categoryIcons.put("9380", 2130837963);
            categoryIcons.put("a000", 2130838006);
            categoryIcons.put("a080", 2130838007);
            categoryIcons.put("a100", 2130838008);
            categoryIcons.put("a180", 2130838009);
            categoryIcons.put("a200", 2130838010);
            categoryIcons.put("a280", 2130838011);
            categoryIcons.put("a302", 2130838012);
            categoryIcons.put("a380", 2130838012);
            categoryIcons.put("a500", 2130838013);
            categoryIcons.put("a580", 2130838014);
            categoryIcons.put("a600", 2130838015);
            categoryIcons.put("a780", 2130837963);
            categoryIcons.put("a800", 2130837963);
            categoryIcons.put("a880", 2130837963);
            categoryIcons.put("b000", 2130838016);
            categoryIcons.put("b080", 2130838016);
            categoryIcons.put("b100", 2130838017);
            categoryIcons.put("b180", 2130838018);
            categoryIcons.put("b200", 2130838019);
            categoryIcons.put("b280", 2130838019);
            categoryIcons.put("b300", 2130837963);
            categoryIcons.put("b780", 2130837963);
            categoryIcons.put("b800", 2130837963);
            categoryIcons.put("b880", 2130838020);
            categoryIcons.put("b900", 2130837963);
            categoryIcons.put("bf80", 2130837963);
            categoryIcons.put("bf81", 2130838021);
            categoryIcons.put("bf82", 2130838022);
            categoryIcons.put("bf83", 2130838023);
            categoryIcons.put("bf84", 2130838024);
            categoryIcons.put("bf85", 2130838025);
            categoryIcons.put("bf86", 2130838026);
            categoryIcons.put("bf87", 2130838027);
            categoryIcons.put("bf88", 2130838028);
            categoryIcons.put("bf89", 2130838029);
            categoryIcons.put("bf90", 2130838022);
            categoryIcons.put("c000", 2130837963);
            categoryIcons.put("c180", 2130838030);
            categoryIcons.put("c200", 2130838030);
            categoryIcons.put("c280", 2130838031);
            categoryIcons.put("c300", 2130838030);
            categoryIcons.put("c400", 2130837963);
            categoryIcons.put("c480", 2130837963);
            categoryIcons.put("c500", 2130838032);

            // Composite drawables are cached per min type for this call only, so each distinct
            // type decodes and composes its bitmap once.
            SparseArray<BitmapDrawable> drawables = new SparseArray<BitmapDrawable>();

            for (int i = 0; i < size; i++) {

                PoiInfo info = (PoiInfo) points.get(i);
                MapItem mapItem = new MapItem();

                mapItem.setPoint(new GeoPoint(info.getLat(), info.getLon()));
                mapItem.setTitle(info.getName());

                BitmapDrawable bitmapDrawable = drawables.get(info.getMin_type());
                if(bitmapDrawable == null) {
                    String key = DisplayUtil.toHexString(info.getMin_type());

                    int resId = 2130837963;
                    if (categoryIcons.containsKey(key)) {
                        resId = categoryIcons.get(key);
                    }

                    Bitmap raw = TrafficOverlays.getIconBitmap(context, resId);
                    bitmapDrawable = new BitmapDrawable(raw);

                    drawables.put(info.getMin_type(), bitmapDrawable);
                    // true marks the first item carrying a given drawable. Later items of the same
                    // type reuse that drawable with false.
                    mapItem.setIconAndFlag(bitmapDrawable, true);
                }else{
                    mapItem.setIconAndFlag(bitmapDrawable, false);
                }

                overlayItems.add(mapItem);
            }
        }
        return overlayItems;
    }
}
