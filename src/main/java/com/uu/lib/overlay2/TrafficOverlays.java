/*
 * Keeps map layers as static singletons: mark points, nearby electronic eyes, history
 * destinations, one shared area layer and a traffic icon layer. Each show method creates its layer
 * on first use, fills it with MapItems and adds it to the UIMapView. Most hide methods remove the
 * layer and set it to null, so the next show builds it anew. One static ReentrantLock guards these
 * fields, and nested calls such as showTrafficIcons to updateZoom to getZoomIndex depend on it
 * being reentrant. The traffic layer is fed incrementally from the route voice queue and thinned
 * by a skip count chosen from the map scale. The build methods only turn search results into
 * MapItem lists with composited icons and touch no static state.
 */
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
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public final class TrafficOverlays {
    /**
     * Shared by showPoints, showAreaOverlay and showRoadAreas. Whichever call creates it fixes the
     * number passed to CategoryOverlay, and later calls reuse it and only replace its items.
     */
    private static CategoryOverlay areaOverlay;

    /**
     * 设置标点、历史目的地和附近电子眼图层是否可点击
     *
     * @param touchable
     *            是否可点击
     */
    public static void setOverlaysVisible(boolean touchable) {
        // Only layers that currently exist are changed, and no lock is taken; a layer created
        // afterwards does not receive this value.
        if (markPointOverlay != null)
            markPointOverlay.setTouchable(touchable);

        if (historyDestOverlay != null)
            historyDestOverlay.setTouchable(touchable);

        if (aroundEeyeOverlay != null)
            aroundEeyeOverlay.setTouchable(touchable);

    }

    /**
     * Null while the layer is hidden; showMarkPoints creates it and hideMarkPoints removes it from
     * the view and resets it to null.
     */
    private static CategoryOverlay markPointOverlay;
    /**
     * Reset to null by hideAroundEeye; showAroundEeye may create and fill it without attaching it
     * to the view when zoomed out.
     */
    private static CategoryOverlay aroundEeyeOverlay;
    private static CategoryOverlay pendingOverlayA;
    private static CategoryOverlay pendingOverlayB;
    private static CategoryOverlay pendingOverlayC;
    /**
     * Traffic icon layer; unlike the others it is never set back to null, and clearTraffic only
     * empties it.
     */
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
        // Tries the caller's hint first so an unchanged scale costs one comparison; otherwise
        // scans rows 0 to length-2, because isInZoomRange reads the following row. A scale of 100
        // with hint 0 fails row 0, matches row 3 (75 up to 150) and gives skip count 2. A scale
        // outside every range, such as 800000, keeps the hint, so that row's skip count is applied
        // again.
        int index = hint;
        try {

            // Reentrant, so this also works when showTrafficIcons already holds the lock.
            lock.lock();
            boolean found = isInZoomRange(scale, hint, zoomSkipCount);
            if (!found) {
                for (int i = 0; i < zoomSkipCount.length - 1; i++) {
                    if (isInZoomRange(scale, i, zoomSkipCount)) {
                        index = i;
                        break;
                    }
                }
            }
            // The second column is the skip count; the two lowest rows hold negative values that
            // are passed through unchanged.
            if (overlay != null)
                overlay.setSkipCount(zoomSkipCount[index][1]);
            return index;
        }finally {
            lock.unlock();
        }

    }

    // 比例尺是否落在第 index 行与下一行的下限之间
    private static boolean isInZoomRange(double scale, int index, int zoomSkipCount[][]) {
        // Half-open range from this row's lower bound up to, but excluding, the next row's: a
        // scale of exactly 15 falls in row 1, not row 0. A negative index is rejected. The index
        // must stay below the last row, or the next-row lookup goes out of bounds.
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
        // Resource bitmaps may be decoded immutable, so the background is copied with a mutable
        // config before a Canvas draws on it; a null config falls back to ARGB_8888.
        Bitmap raw = BitmapFactory.decodeResource(context.getResources(), R.drawable.openmap_bg);
        Bitmap.Config config = raw.getConfig();
        if (config == null)
            config = Bitmap.Config.ARGB_8888;

        Bitmap bitmap = raw.copy(config, true);
        // Once copied, the decoded background is no longer needed and is recycled to free its
        // pixels.
        if (!raw.isRecycled())
            raw.recycle();
        // If the copy yields null, the method returns null without drawing the icon.
        if (null != bitmap) {
            Canvas c = new Canvas(bitmap);
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), id);

            // Centres the icon: a 60x60 background with a 40x40 icon gives offset (10, 10), while
            // an icon larger than the background gets negative offsets and is clipped.
            int x = (bitmap.getWidth() - icon.getWidth()) / 2;
            int y = (bitmap.getHeight() - icon.getHeight()) / 2;
            c.drawBitmap(icon, x, y, new Paint());

            c.save(Canvas.ALL_SAVE_FLAG);
            c.restore();

            // The icon's pixels are already drawn into bitmap, so the source icon can be recycled.
            if (!icon.isRecycled())
                icon.recycle();
        }

        return bitmap;
    }

    /**
     * 根据交叉路口的数据构造MapItem列表
     */
    public final static List buildCrossRoadPoints(Context context, List points) {
        // A null list gives an empty result and builds no icon; elements must be SCrossRoadInfo,
        // or the cast fails.
        List overlayItems = new ArrayList();
        if (null != points) {
            int flag = 1;
            int size = points.size();

            // One composited icon is built per call and shared by every item in the list.
            Bitmap raw = TrafficOverlays.getIconBitmap(context, R.drawable.map_icon_0x2000);

            BitmapDrawable bitmapDrawable = new BitmapDrawable(raw);
            for (int i = 0; i < size; i++) {
                SCrossRoadInfo crossRoad = (SCrossRoadInfo) points.get(i);
                MapItem mapItem = new MapItem();

                mapItem.setPoint(crossRoad.getGeoPoint());
                // The title joins the second and main road names with fixed text between and after
                // them.
                mapItem.setTitle(crossRoad.getSecondRoadName() + "\u4e0e" + crossRoad.getMainRoadName()
                        + "\u7684\u4ea4\u53c9\u8def\u53e3");
                // flag starts at 1 and becomes 0 after the first pass, so only the first item is
                // flagged true; three points give true, false, false.
                mapItem.setIconAndFlag(bitmapDrawable, flag == 1);
                overlayItems.add(mapItem);
                flag = flag == 1 ? 0 : flag;
            }
        }
        return overlayItems;
    }

    /**
     * 根据行政区域的数据构造MapItem列表
     */
    public final static List buildRoadAreaPoints(Context context, List points, String area) {
        // Same pattern as buildCrossRoadPoints for NationwideRoadAreaInfo elements: one shared
        // composited icon per call, and only the first item flagged.
        List overlayItems = new ArrayList();
        if (null != points) {
            int size = points.size();

            Bitmap raw = TrafficOverlays.getIconBitmap(context, R.drawable.map_icon_0x2000);
            BitmapDrawable drawable = new BitmapDrawable(raw);

            int flag = 1;
            for (int i = 0; i < size; i++) {
                NationwideRoadAreaInfo roadArea = (NationwideRoadAreaInfo) points.get(i);
                MapItem mapItem = new MapItem();

                mapItem.setPoint(new GeoPoint(roadArea.getLatitude(), roadArea.getLongitude()));
                // The title is area, a hyphen, then the area name; area "A" and name "B" give
                // "A-B".
                mapItem.setTitle(area + "-" + roadArea.getAreaName());
                mapItem.setIconAndFlag(drawable, flag == 1);
                overlayItems.add(mapItem);
                flag = flag == 1 ? 0 : flag;
            }
        }

        return overlayItems;
    }

    /**
     * Single lock for every overlay field here as well as pushedCount and lastZoomLevel; it must
     * be reentrant because locked methods call other locked methods.
     */
    private static ReentrantLock lock = new ReentrantLock();
    /**
     * Row of zoomSkipCount applied last, passed as the hint to the next lookup; it starts at row
     * 0.
     */
    private static int lastZoomLevel;

    /**
     * 根据地图比例尺更新图标叠加的跳过数量
     *
     * @param mapScale
     *            当前地图比例尺
     */
    public static void updateZoom(double mapScale) {
        // Does nothing until showTrafficIcons has created iconOverlay, and stores the returned row
        // as the next hint.
        if (iconOverlay != null) {
            lastZoomLevel = getZoomIndex(mapScale, lastZoomLevel, iconOverlay);
        }
    }

    /**
     * 在区域图层上显示评论的位置
     */
    public static void showPoints(Context context, UIMapView view, ArrayList points) {
        // Elements must be Comment objects. A null list empties the layer but leaves it on the
        // view, which differs from hideAreaOverlay.
        if (context == null || view == null)
            return;

        try {

        lock.lock();
        boolean needAdd = false;
        // The 23 takes effect only when this call creates the shared areaOverlay; if another area
        // method created it first, that method's number stays.
        if (areaOverlay == null) {
            needAdd = true;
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
                // Each item loads its own Drawable from resources, unlike the build methods, which
                // share one composited icon.
                mapItem.setIconAndFlag(context.getResources().getDrawable(R.drawable.map_ptt_icon), false);
                overlayItems.add(mapItem);
            }
        }

        // Items are replaced as a whole. The layer is added to the view only when just created,
        // without the containsOverlay check the mark-point layer uses.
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
     * 在区域图层上显示地点列表
     */
    public static void showAreaOverlay(Context context, UIMapView view, ArrayList points) {
        // Same flow as showPoints for PoiDetail elements, taking each item's location field
        // directly as the point.
        if (context == null || view == null)
            return;

        try {

            lock.lock();
            boolean needAdd = false;
            if (areaOverlay == null) {
                needAdd = true;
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
                    mapItem.setIconAndFlag(context.getResources().getDrawable(R.drawable.map_icon_0x0010), false);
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
        // Removing the layer and nulling the field makes the next area show call create a new
        // overlay and add it again; without a layer this is a no-op.
        if (view == null)
            return;

        try {

            lock.lock();
            if (areaOverlay != null) {
                view.removeOverlay(areaOverlay);
                areaOverlay.clearItems();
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
        // Same flow as showPoints for PoiExtra elements, with a different icon and creation
        // number.
        if (context == null || view == null)
            return;

        try {

        lock.lock();
        boolean needAdd = false;
        if (areaOverlay == null) {
            needAdd = true;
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
                mapItem.setIconAndFlag(context.getResources().getDrawable(R.drawable.map_icon_0x0012), false);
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
        // Builds two lists from one query: MapItems for drawing, and the PoiExtra records as the
        // overlay's primary data. Both are appended in the same order.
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
            // Reuses the overlay's existing primary list object and empties it first, so records
            // from the previous call do not survive.
            List primary = markPointOverlay.recycleItems();

            primary.clear();

            // A null result leaves both lists empty, so the layer stays on the view with no items.
            RouteList routeList = PoiDbAccess.findMarksByStatus(55, true);
            if (null != routeList) {
                ArrayList<PoiExtra> records = (ArrayList<PoiExtra>) routeList.getRoutes();
                for (PoiExtra record : records) {

                    MapItem mapItem = new MapItem();

                    mapItem.setPoint(record.location);
                    mapItem.setTitle(record.getName());
                    mapItem.setIconAndFlag(ctx.getResources().getDrawable(R.drawable.map_icon_0x0012), false);
                    groups.add(mapItem);
                    primary.add(record);

                }
            }

            markPointOverlay.setPrimary(primary);
            markPointOverlay.clearItems();
            markPointOverlay.addItems(groups);
            if (needAdd) {
                view.addOverlay(markPointOverlay);
            } else {
                // An existing overlay may have been removed from the view by other code, so it is
                // re-added when absent.
                if (!view.containsOverlay(markPointOverlay))
                    view.addOverlay(markPointOverlay);
            }

        }
        catch (Exception e) {
            // A failure in the query or item building is printed and not rethrown; the finally
            // block still releases the lock.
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
        // Fills the layer like showMarkPoints, but keeps the RankedPoi records as the overlay's
        // secondary list and uses each record's getCount() as the icon resource id.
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
                    mapItem.setIconAndFlag(context.getResources().getDrawable(record.getCount()), false);
                    groups.add(mapItem);
                    secondary.add(record);

                }
            }

            aroundEeyeOverlay.setSecondary(secondary);
            aroundEeyeOverlay.clearItems();
            aroundEeyeOverlay.addItems(groups);
            // The scale is truncated to int, and the layer is attached only at 200 or below. At
            // 350 it is filled but left detached until refreshAroundEeye sees the scale drop,
            // which happens only while aroundEeyeEnabled is 1.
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
     * Written by OverlayUpdateTask for types 11 and 13; refreshAroundEeye acts only while it is 1,
     * and hideAroundEeye does not reset it.
     */
    static int aroundEeyeEnabled = 0;


    /**
     * 刷新附近电子眼
     */
    public static void refreshAroundEeye(UIMapView view) {
        // Keeps the layer's attachment in step with the threshold that showAroundEeye uses: above
        // 200 it is detached, and at or below 200 it is re-attached and marked dirty. A render is
        // requested only when the attachment changes. Nothing happens while the layer is null or
        // the setting is not 1.
        try {
            lock.lock();
            if (aroundEeyeOverlay != null) {
                int scale = (int) view.getMapScale();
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
        // Clears the items and the secondary record list before dropping the reference.
        // aroundEeyeEnabled is left as it is, but refreshAroundEeye does nothing until a show call
        // recreates the layer.
        if (view == null)
            return;

        try {

            lock.lock();
            if (aroundEeyeOverlay != null) {
                if(view.containsOverlay(aroundEeyeOverlay)) {
                    view.removeOverlay(aroundEeyeOverlay);
                }
                aroundEeyeOverlay.clearItems();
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
        // Unlike hideAroundEeye, this removes the layer without a containsOverlay check and does
        // not clear the primary list; the next showMarkPoints builds a new overlay.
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

    /**
     * History destination layer, following the same rule of being created on show and set to null
     * on hide.
     */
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
     * Count of voice-queue entries already pushed into iconOverlay; only clearTraffic resets it to
     * 0.
     */
    private static int pushedCount = 0;

    // 只把上次之后新增的点加入图标叠加
    private static void pushTrafficPoints(List points) {
        // Treats the queue as growing only by appending: with pushedCount 3 and a queue of 5,
        // entries 3 and 4 are pushed and pushedCount becomes 5. If the queue shrinks below
        // pushedCount, nothing is pushed until clearTraffic resets the count. The lock must be
        // held and iconOverlay must be non-null, as in showTrafficIcons.
        if (points == null)
            return;

        int size = points.size();
        if (size > pushedCount) {
            for (int i = pushedCount; i < size; i++) {
                LocationHolder holder = (LocationHolder) points.get(i);
                // getLevel() is converted from degrees to radians as a float; 90 becomes about
                // 1.5708.
                iconOverlay.pushPoint(holder.getLocation(), (float) Math.toRadians(holder.getLevel()));
            }
            pushedCount = size;
        }
    }

    /**
     * 显示历史目的地
     */
    public static void showHistoryDestinations(Context ctx, UIMapView view) {
        // Rebuilds the layer from FavoriteStore's PoiDetail items on each call. Unlike
        // showMarkPoints, exceptions are not caught here, so a failure reaches the caller after
        // the finally releases the lock.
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
            ArrayList points = FavoriteStore.queryByStatus(55).getItems();

            int rows = points.size();

            for (int i = 0; i < rows; i++) {
                PoiDetail poiDetail = (PoiDetail) points.get(i);
                MapItem mapItem = new MapItem();

                mapItem.setPoint(poiDetail.location);
                mapItem.setTitle(poiDetail.getName());
                mapItem.setIconAndFlag(ctx.getResources().getDrawable(R.drawable.map_icon_0x0010), false);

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
        // The queue is read before the null checks and outside the lock, and this same list is
        // later passed to pushTrafficPoints.
        List points = RouteFacade.getVoiceQueue();
        if (context == null || view == null)
            return;

        try {
            boolean needAdd = false;
            lock.lock();
            // The first call builds the layer from a plain resource bitmap rather than a
            // composited icon. It then sets the layer's priority through PopupTypeMapper and links
            // it to the view's location overlay.
            if (iconOverlay == null) {
                needAdd = true;
                final Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.map_icon_0x0030))
                        .getBitmap();
                iconOverlay = new SimpleIconOverlay(bitmap);
                iconOverlay.setPriorityLevel(PopupTypeMapper.mapType(12));
                iconOverlay.setLocationOverlay(view.getMyLocationOverlay());
            }

            // The skip count is set from the current scale before new points are pushed; both
            // nested calls run under the lock already held here.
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
        // pushedCount is reset even when no layer exists, so the next showTrafficIcons pushes the
        // whole queue from index 0.
        if (view == null)
            return;

        try {
            lock.lock();
            if (iconOverlay != null) {
                iconOverlay.clear();
                view.requestRender();
            }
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
        // Returns at once; the task runs on the executor UserExecutor supplies, and each
        // TrafficOverlays call inside it takes the shared lock.
        UserExecutor.getExecutor().execute(new OverlayUpdateTask(type, ctx, view));
    }

    /**
     * 根据POI数据构造MapItem列表，同一分类共用一个图标
     */
    public final static List buildPoiPoints(Context context, List points) {
        // Elements must be PoiInfo. The category table is rebuilt on every call. Icons are
        // composited at most once per distinct min type within the call and cached in a
        // SparseArray keyed by that int.
        List overlayItems = new ArrayList();
        if (null != points) {
            int size = points.size();

            // 获取分类图标
            HashMap<String, Integer> categoryIcons = new HashMap<String, Integer>();
            // Keys are the strings produced by DisplayUtil.toCategoryKey. A type whose key is
            // missing falls back to R.drawable.map_icon_0x2000. Repeated IDs mean several categories share one
            // picture.
            categoryIcons.put("1000", R.drawable.map_icon_0x1100);
            categoryIcons.put("1080", R.drawable.map_icon_0x1080);
            categoryIcons.put("1100", R.drawable.map_icon_0x1100);
            categoryIcons.put("1180", R.drawable.map_icon_0x1180);
            categoryIcons.put("1200", R.drawable.map_icon_0x1200);
            categoryIcons.put("2000", R.drawable.map_icon_0x2400);
            categoryIcons.put("2080", R.drawable.map_icon_0x2000);
            categoryIcons.put("2100", R.drawable.map_icon_0x2100);
            categoryIcons.put("2180", R.drawable.map_icon_0x2000);
            categoryIcons.put("2200", R.drawable.map_icon_0x2200);
            categoryIcons.put("2280", R.drawable.map_icon_0x2280);
            categoryIcons.put("2380", R.drawable.map_icon_0x2380);
            categoryIcons.put("2400", R.drawable.map_icon_0x2400);
            categoryIcons.put("2480", R.drawable.map_icon_0x2000);
            categoryIcons.put("2f80", R.drawable.map_icon_0x2000);
            categoryIcons.put("3000", R.drawable.map_icon_0x3180);
            categoryIcons.put("3080", R.drawable.map_icon_0x3080);
            categoryIcons.put("3090", R.drawable.map_icon_0x3090);
            categoryIcons.put("3100", R.drawable.map_icon_0x3100);
            categoryIcons.put("3180", R.drawable.map_icon_0x3180);
            categoryIcons.put("4000", R.drawable.map_icon_0x4000);
            categoryIcons.put("4080", R.drawable.map_icon_0x4080);
            categoryIcons.put("4180", R.drawable.map_icon_0x4180);
            categoryIcons.put("4200", R.drawable.map_icon_0x4200);
            categoryIcons.put("4280", R.drawable.map_icon_0x4280);
            categoryIcons.put("4300", R.drawable.map_icon_0x4300);
            categoryIcons.put("4500", R.drawable.map_icon_0x4500);
            categoryIcons.put("4680", R.drawable.map_icon_0x4680);
            categoryIcons.put("4700", R.drawable.map_icon_0x4700);
            categoryIcons.put("4780", R.drawable.map_icon_0x4780);
            categoryIcons.put("4800", R.drawable.map_icon_0x4800);
            categoryIcons.put("4880", R.drawable.map_icon_0x2000);
            categoryIcons.put("4900", R.drawable.map_icon_0x4900);
            categoryIcons.put("5000", R.drawable.map_icon_0x5080);
            categoryIcons.put("5080", R.drawable.map_icon_0x5080);
            categoryIcons.put("5081", R.drawable.map_icon_0x5081);
            categoryIcons.put("5082", R.drawable.map_icon_0x5082);
            categoryIcons.put("5083", R.drawable.map_icon_0x5083);
            categoryIcons.put("5084", R.drawable.map_icon_0x5080);
            categoryIcons.put("508f", R.drawable.map_icon_0x5080);
            categoryIcons.put("5180", R.drawable.map_icon_0x2000);
            categoryIcons.put("5200", R.drawable.map_icon_0x5200);
            categoryIcons.put("5280", R.drawable.map_icon_0x2000);
            categoryIcons.put("6000", R.drawable.map_icon_0x6000);
            categoryIcons.put("6080", R.drawable.map_icon_0x6000);
            categoryIcons.put("6100", R.drawable.map_icon_0x6100);
            categoryIcons.put("6180", R.drawable.map_icon_0x6180);
            categoryIcons.put("6200", R.drawable.map_icon_0x6200);
            categoryIcons.put("7000", R.drawable.map_icon_0x7000);
            categoryIcons.put("7080", R.drawable.map_icon_0x7000);
            categoryIcons.put("7100", R.drawable.map_icon_0x7100);
            categoryIcons.put("7180", R.drawable.map_icon_0x7180);
            categoryIcons.put("7200", R.drawable.map_icon_0x7200);
            categoryIcons.put("7280", R.drawable.map_icon_0x2000);
            categoryIcons.put("7300", R.drawable.map_icon_0x2000);
            categoryIcons.put("7800", R.drawable.map_icon_0x7800);
            categoryIcons.put("7880", R.drawable.map_icon_0x7880);
            categoryIcons.put("7900", R.drawable.map_icon_0x7900);
            categoryIcons.put("7980", R.drawable.map_icon_0x2000);
            categoryIcons.put("7a00", R.drawable.map_icon_0x2000);
            categoryIcons.put("7a80", R.drawable.map_icon_0x2000);
            categoryIcons.put("7b00", R.drawable.map_icon_0x2000);
            categoryIcons.put("7b80", R.drawable.map_icon_0x2000);
            categoryIcons.put("7f00", R.drawable.map_icon_0x2000);
            categoryIcons.put("7f80", R.drawable.map_icon_0x2000);
            categoryIcons.put("8000", R.drawable.map_icon_0x8080);
            categoryIcons.put("8080", R.drawable.map_icon_0x8080);
            categoryIcons.put("8100", R.drawable.map_icon_0x8080);
            categoryIcons.put("8180", R.drawable.map_icon_0x8180);
            categoryIcons.put("9000", R.drawable.map_icon_0x9000);
            categoryIcons.put("9080", R.drawable.map_icon_0x9000);
            categoryIcons.put("9100", R.drawable.map_icon_0x9000);
            categoryIcons.put("9180", R.drawable.map_icon_0x9180);
            categoryIcons.put("9200", R.drawable.map_icon_0x9200);
            categoryIcons.put("9280", R.drawable.map_icon_0x2000);
            categoryIcons.put("9380", R.drawable.map_icon_0x2000);
            categoryIcons.put("a000", R.drawable.map_icon_0xa000);
            categoryIcons.put("a080", R.drawable.map_icon_0xa080);
            categoryIcons.put("a100", R.drawable.map_icon_0xa100);
            categoryIcons.put("a180", R.drawable.map_icon_0xa180);
            categoryIcons.put("a200", R.drawable.map_icon_0xa200);
            categoryIcons.put("a280", R.drawable.map_icon_0xa280);
            categoryIcons.put("a302", R.drawable.map_icon_0xa302);
            categoryIcons.put("a380", R.drawable.map_icon_0xa302);
            categoryIcons.put("a500", R.drawable.map_icon_0xa500);
            categoryIcons.put("a580", R.drawable.map_icon_0xa580);
            categoryIcons.put("a600", R.drawable.map_icon_0xa600);
            categoryIcons.put("a780", R.drawable.map_icon_0x2000);
            categoryIcons.put("a800", R.drawable.map_icon_0x2000);
            categoryIcons.put("a880", R.drawable.map_icon_0x2000);
            categoryIcons.put("b000", R.drawable.map_icon_0xb000);
            categoryIcons.put("b080", R.drawable.map_icon_0xb000);
            categoryIcons.put("b100", R.drawable.map_icon_0xb100);
            categoryIcons.put("b180", R.drawable.map_icon_0xb180);
            categoryIcons.put("b200", R.drawable.map_icon_0xb200);
            categoryIcons.put("b280", R.drawable.map_icon_0xb200);
            categoryIcons.put("b300", R.drawable.map_icon_0x2000);
            categoryIcons.put("b780", R.drawable.map_icon_0x2000);
            categoryIcons.put("b800", R.drawable.map_icon_0x2000);
            categoryIcons.put("b880", R.drawable.map_icon_0xb880);
            categoryIcons.put("b900", R.drawable.map_icon_0x2000);
            categoryIcons.put("bf80", R.drawable.map_icon_0x2000);
            categoryIcons.put("bf81", R.drawable.map_icon_0xbf81);
            categoryIcons.put("bf82", R.drawable.map_icon_0xbf82);
            categoryIcons.put("bf83", R.drawable.map_icon_0xbf83);
            categoryIcons.put("bf84", R.drawable.map_icon_0xbf84);
            categoryIcons.put("bf85", R.drawable.map_icon_0xbf85);
            categoryIcons.put("bf86", R.drawable.map_icon_0xbf86);
            categoryIcons.put("bf87", R.drawable.map_icon_0xbf87);
            categoryIcons.put("bf88", R.drawable.map_icon_0xbf88);
            categoryIcons.put("bf89", R.drawable.map_icon_0xbf89);
            categoryIcons.put("bf90", R.drawable.map_icon_0xbf82);
            categoryIcons.put("c000", R.drawable.map_icon_0x2000);
            categoryIcons.put("c180", R.drawable.map_icon_0xc180);
            categoryIcons.put("c200", R.drawable.map_icon_0xc180);
            categoryIcons.put("c280", R.drawable.map_icon_0xc280);
            categoryIcons.put("c300", R.drawable.map_icon_0xc180);
            categoryIcons.put("c400", R.drawable.map_icon_0x2000);
            categoryIcons.put("c480", R.drawable.map_icon_0x2000);
            categoryIcons.put("c500", R.drawable.map_icon_0xc500);

            // Cache local to this call, so icons are not shared between separate calls.
            SparseArray<BitmapDrawable> drawables = new SparseArray<BitmapDrawable>();

            for (int i = 0; i < size; i++) {

                PoiInfo info = (PoiInfo) points.get(i);
                MapItem mapItem = new MapItem();

                mapItem.setPoint(new GeoPoint(info.getLat(), info.getLon()));
                mapItem.setTitle(info.getName());

                BitmapDrawable bitmapDrawable = drawables.get(info.getMin_type());
                if(bitmapDrawable == null) {
                    // Reached only for the first item of each min type; the lookup key is
                    // DisplayUtil.toHexString of that value, matched against the table above.
                    String key = DisplayUtil.toHexString(info.getMin_type());

                    int resId = R.drawable.map_icon_0x2000;
                    if (categoryIcons.containsKey(key)) {
                        resId = categoryIcons.get(key);
                    }

                    Bitmap raw = TrafficOverlays.getIconBitmap(context, resId);
                    bitmapDrawable = new BitmapDrawable(raw);

                    drawables.put(info.getMin_type(), bitmapDrawable);
                    // The first item of each min type is flagged true, and later ones reuse the
                    // cached drawable with false: min types A, B, A give true, true, false.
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
