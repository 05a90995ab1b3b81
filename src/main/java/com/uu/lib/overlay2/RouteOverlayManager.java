/*
 * Keeps the overlays of a route on a map view in static state: route line overlays cached by route
 * id, one route step layer of turn icons, one traffic layer and one current-location layer.
 * refreshRoute and updateLineOverlay create or fill a cached line overlay from RouteFacade links
 * and segments, and the show, hide, remove and prioritize methods then act on that cache by route
 * id. showRouteLayer and refreshRoute build step items from route nodes, drawing each turn icon
 * with buildTurnIcon and sharing one drawable per action code. The methods that read or change
 * this state hold one reentrant lock while doing so, and notifyListeners passes erase offsets to
 * the registered listeners.
 */
package com.uu.lib.overlay2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;

import com.solvevel.android.maps.MapView;
import com.solvevel.android.maps.MyLocationOverlay;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.alert.RouteFacade;
import com.uu.engine.model.RouteInfo;
import com.uu.engine.model.WayPoint;
import com.uu.lib.overlay.CurrentLocationOverlay;
import com.uu.lib.overlay.MapItem;
import com.uu.lib.overlay.RouteLineOverlay;
import com.uu.lib.overlay.RouteStepOverlay;
import com.uu.lib.overlay.StationOverlay;
import com.uu.lib.uiactor.UIMapView;

import com.uu.uueeye.R;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 路线层管理
 */
public final class RouteOverlayManager
{
  /**
   * Route line overlays keyed by route id; only refreshRoute and updateLineOverlay add entries,
   * and removeLineOverlay or clearRouteOverlays take them out.
   */
  private static SparseArray layerCache = new SparseArray(4);
  /**
   * At most one step layer exists: showRouteLayer creates it, detachRouteLayer sets it back to
   * null, and refreshRoute rebuilds its items only when its distance field equals the route id.
   */
  private static RouteStepOverlay routeLayer = null;
  /**
   * Created once by attachTrafficLayer and registered in listeners; detachTrafficLayer removes it
   * from the map but keeps the reference.
   */
  private static StationOverlay trafficLayer = null;
  private static CurrentLocationOverlay naviLayer = null;
  /**
   * Each entry is cast to EraseListener in notifyListeners, so every object added must implement
   * it; the traffic layer is the one entry this class adds.
   */
  private static ArrayList listeners = new ArrayList();

  /**
   * 转向图标匹配
   * 
   * @param pContext
   * @param pAction
   */
  private static Bitmap buildTurnIcon(Context pContext, int pAction)
  {
    // 转向类型对应的图标资源 ID
    int tmpId = R.drawable.guidecode_straight;
    // Starts from a mutable copy of the openmap_bg background, using ARGB_8888 when the decoded
    // config is null, and recycles the decoded original; a failed decode or copy returns null.
    Bitmap mainBmp = null, tmpBmp = BitmapFactory.decodeResource(pContext
        .getResources(), R.drawable.openmap_bg);
    if (tmpBmp == null)
      return mainBmp;

    mainBmp = tmpBmp
        .copy(tmpBmp.getConfig() == null ? Bitmap.Config.ARGB_8888 : tmpBmp
            .getConfig(), true);
    if (!tmpBmp.isRecycled())
      tmpBmp.recycle();

    if (mainBmp == null)
      return mainBmp;

    // Each listed action code selects its drawable, e.g. 43 picks guidecode_rightback and 45 or 53
    // pick guidecode_leftturnback; any other code keeps guidecode_straight.
    switch (pAction)
    {
    case 24:
    case 34:
    case 37:
      tmpId = R.drawable.guidecode_rightforward;
      break;
    case 25:
    case 35:
    case 38:
      tmpId = R.drawable.guidecode_leftforward;
      break;
    case 39:
    case 41:
    case 46:
      tmpId = R.drawable.guidecode_right;
      break;
    case 40:
    case 42:
    case 47:
      tmpId = R.drawable.guidecode_left;
      break;
    case 43:
      tmpId = R.drawable.guidecode_rightback;
      break;
    case 44:
      tmpId = R.drawable.guidecode_leftback;
      break;
    case 45:
    case 53:
      tmpId = R.drawable.guidecode_leftturnback;
      break;
    case 52:
      tmpId = R.drawable.guidecode_rightturnback;
      break;
    case 249:
      tmpId = R.drawable.guidecode_tunnel;
      break;
    case 250:
      tmpId = R.drawable.guidecode_tollgate;
      break;
    case 252:
      tmpId = R.drawable.guidecode_dest;
      break;
    case 255:
      tmpId = R.drawable.guidecode_ra;
      break;
    }

    // The chosen icon is drawn onto the background copy at offset (7, 5); if it fails to decode,
    // the whole result is null rather than a bare background.
    tmpBmp = BitmapFactory.decodeResource(pContext.getResources(), tmpId);
    if (tmpBmp == null)
    {
      mainBmp = null;
    }
    else
    {
      Canvas canvas = new Canvas(mainBmp);
      canvas.drawBitmap(tmpBmp, 7f, 5f, new Paint());
      canvas.save(Canvas.ALL_SAVE_FLAG);
      canvas.restore();
      if (!tmpBmp.isRecycled())
        tmpBmp.recycle();
    }
    return mainBmp;
  }

  /**
   * 显示动态地图视图层
   * 
   * @param pContext
   * @param pMapView
   */
  public static void attachNaviLayer(Context pContext, UIMapView pMapView)
  {
    try
    {
      lock.lock();
      // The layer is created on first use and then reused, but it is added to the map on every
      // call.
      if (naviLayer == null)
        naviLayer = new CurrentLocationOverlay(pContext);
      pMapView.addOverlay(naviLayer);
    }
    finally
    {
      lock.unlock();
    }
  }

  /**
   * 显示路线段图层
   * 
   * @param pContext
   * @param pMapView
   * @param pRouteId
   */
  public static void showRouteLayer(Context pContext, UIMapView pMapView, int pRouteId)
  {
    try
    {
      lock.lock();
      // While a step layer exists this returns at once, so showing another route needs
      // detachRouteLayer first; a null node list also returns and leaves routeLayer set.
      if (routeLayer != null)
        return;
      ArrayList<WayPoint> dataList = RouteFacade.getRouteNodes(pRouteId);
      if (dataList == null)
        return;
      routeLayer = new RouteStepOverlay(pContext, pRouteId);
      routeLayer.visible = true;
      List items = new ArrayList();
      MapItem item = null;
      SparseArray shareMap = new SparseArray();
      BitmapDrawable iconDrawable = null;
      Bitmap iconBmp = null;
      for (WayPoint data : dataList)
      {
        item = new MapItem();
        item.setTitle(data.getName());
        // Icons are cached per action code within this call: the first item with a code gets a new
        // drawable and the flag true, and later items reuse that drawable with false. For example,
        // codes 39, 40, 39 build two icons.
        iconDrawable = (BitmapDrawable) shareMap.get(data.getIndex());
        if (iconDrawable == null)
        {
          iconBmp = buildTurnIcon(pContext, data.getIndex());
          iconDrawable = new BitmapDrawable(iconBmp);
          shareMap.put(data.getIndex(), iconDrawable);
          item.setIconAndFlag(iconDrawable, true);
        }
        else
        {
          item.setIconAndFlag(iconDrawable, false);
        }

        item.setPoint(data.getPosition());
        items.add(item);
      }
      routeLayer.addItems(items);
      pMapView.addOverlay(routeLayer);
    }
    finally
    {
      lock.unlock();
    }
  }

  /**
   * 显示实时交通
   * 
   * @param pContext
   * @param pMapView
   */
  public static void attachTrafficLayer(Context pContext, UIMapView pMapView)
  {
    try
    {
      lock.lock();
      // The first call creates the layer and registers it as a listener; later calls reuse it
      // after recycleItems.
      if (trafficLayer == null)
      {
        trafficLayer = new StationOverlay(pContext);
        try
        {
          // The lock is reentrant, so taking it again while it is held only raises the hold count;
          // each lock call is matched by its own unlock.
          lock.lock();
          listeners.add(trafficLayer);
        }
        finally
        {
          lock.unlock();
        }
      }
      else
      {
        trafficLayer.recycleItems();
      }
      pMapView.addOverlay(trafficLayer);
    }
    finally
    {
      lock.unlock();
    }
  }

  /**
   * 移动过的路线段停止绘制
   * 
   * @param pRouteId
   */
  public static void stopEraseLayer(int pRouteId)
  {
    RouteLineOverlay routeLayer = null;
    try
    {
      lock.lock();
      // Only the lookup runs under the lock; stopErase is called after the lock is released.
      routeLayer = (RouteLineOverlay) layerCache.get(pRouteId);
    }
    finally
    {
      lock.unlock();
    }
    if (routeLayer != null)
      routeLayer.stopErase();
  }

  /**
   * 移动过的路线段继续绘制
   * 
   * @param pRouteId
   */
  public static void startEraseLayer(int pRouteId)
  {
    RouteLineOverlay routeLayer = null;
    try
    {
      lock.lock();
      // As in stopEraseLayer, the lookup is locked and startErase runs after unlocking.
      routeLayer = (RouteLineOverlay) layerCache.get(pRouteId);
    }
    finally
    {
      lock.unlock();
    }
    if (routeLayer != null)
      routeLayer.startErase();
  }

  /**
   * 显示线路图层
   * 
   * @param pMapView
   * @param pRouteId
   */
  public static void showLineOverlay(UIMapView pMapView, int pRouteId)
  {
    try
    {
      lock.lock();
      RouteLineOverlay routeLayer = (RouteLineOverlay) layerCache.get(pRouteId);
      // Routes not yet in the cache are ignored; refreshRoute or updateLineOverlay must run first.
      if (routeLayer == null)
        return;
      if (pMapView != null)
      {
        pMapView.addLineOverlay(routeLayer);
        // The lock is released around prioritizeLine, which takes it itself, and taken again so
        // the unlock in finally stays balanced.
        lock.unlock();
        prioritizeLine(pMapView, pRouteId);
        lock.lock();
      }
    }
    finally
    {
      lock.unlock();
    }
  }

  /**
   * 隐藏该线路图层
   * 
   * @param pMapView
   * @param pRouteId
   */
  public static void hideLineOverlay(UIMapView pMapView, int pRouteId)
  {
    try
    {
      lock.lock();
      RouteLineOverlay routeLayer = (RouteLineOverlay) layerCache.get(pRouteId);
      if (routeLayer == null)
        return;
      // Removes the overlay from the view only; it stays cached so showLineOverlay can add it
      // again.
      if (pMapView != null)
        pMapView.removeLineOverlay(routeLayer);
    }
    finally
    {
      lock.unlock();
    }
  }

  /**
   * 移出该线路图层缓存
   * 
   * @param pRouteId
   */
  public static void removeLineOverlay(int pRouteId)
  {
    try
    {
      lock.lock();
      RouteLineOverlay routeLayer = (RouteLineOverlay) layerCache.get(pRouteId);
      if (routeLayer == null)
        return;
      // Drops the cache entry only; the overlay is not removed from any map view here.
      layerCache.remove(pRouteId);
    }
    finally
    {
      lock.unlock();
    }
  }

  /**
   * 显示线路段图层
   * 
   * @param pMapView
   */
  public static void disableRouteLayer(UIMapView pMapView)
  {
    try
    {
      lock.lock();
      // Shows the step layer again: only when it exists, is hidden and a view is given does it
      // mark dirty, add the overlay, request a render and set visible; otherwise nothing changes.
      if (routeLayer == null)
        return;
      if (routeLayer.visible)
        return;
      if (pMapView == null)
        return;
      routeLayer.markDirty();
      pMapView.addOverlay(routeLayer);
      pMapView.requestRender();
      routeLayer.visible = true;
    }
    finally
    {
      lock.unlock();
    }
  }

  /**
   * 隐藏线路段层
   * 
   * @param pMapView
   */
  public static void enableRouteLayer(UIMapView pMapView)
  {
    try
    {
      lock.lock();
      // The reverse of disableRouteLayer: when the step layer is visible and a view is given, it
      // is removed from the view and marked not visible.
      if (routeLayer == null)
        return;
      if (!routeLayer.visible)
        return;
      if (pMapView == null)
        return;
      routeLayer.markDirty();
      pMapView.removeOverlay(routeLayer);
      pMapView.requestRender();
      routeLayer.visible = false;
    }
    finally
    {
      lock.unlock();
    }
  }

  /**
   * 移出路线段层
   * 
   * @param pMapView
   */
  public static void detachRouteLayer(UIMapView pMapView)
  {
    try
    {
      lock.lock();
      // Removes the layer from the map when a view is given, clears its items and sets the field
      // to null, so the next showRouteLayer builds a new layer.
      if (routeLayer != null)
      {
        if (pMapView != null)
          pMapView.removeOverlay(routeLayer);
        routeLayer.clearItems();
        routeLayer = null;
      }
    }
    finally
    {
      lock.unlock();
    }
  }

  /**
   * 移出路线交通图层
   * 
   * @param pMapView
   */
  public static void detachTrafficLayer(UIMapView pMapView)
  {
    try
    {
      lock.lock();
      // The layer stays in the field and in listeners, so attachTrafficLayer later reuses it.
      if (trafficLayer != null)
      {
        pMapView.removeOverlay(trafficLayer);
      }
    }
    finally
    {
      lock.unlock();
    }
  }

  /**
   * 刷新某路线的线图层及路段图标
   * 
   * @param pContext
   * @param pRouteId
   * @param pLocationOverlay
   */
  public static void refreshRoute(Context pContext, int pRouteId, MyLocationOverlay pLocationOverlay)
  {
    try
    {
      lock.lock();
      // A missing cache entry is created first, so refreshRoute also registers new routes.
      RouteLineOverlay routeLineLayer = (RouteLineOverlay) layerCache.get(pRouteId);
      if (routeLineLayer == null)
      {
        routeLineLayer = new RouteLineOverlay(pRouteId, pLocationOverlay);
        layerCache.put(pRouteId, routeLineLayer);
      }
      RouteInfo infoData = RouteFacade.getRouteDetail(pRouteId);
      // A route whose detail count is below 50000, e.g. 12000, switches off asynchronous data
      // making; at 50000 or more, or with no detail, the overlay keeps its own setting.
      if (infoData != null && infoData.getCount() < 50000)
        routeLineLayer.setAsynMakeData(false);
      // Link points are loaded from RouteFacade only when updateLineData returns false; longitudes
      // and latitudes go into parallel arrays of equal length.
      if (!routeLineLayer.updateLineData())
      {
        ArrayList<GeoPoint> pointList = RouteFacade.getRouteLinks(pRouteId);
        if (pointList != null && pointList.size() > 0)
        {
          int range = pointList.size();
          int[] longArr = new int[range];
          int[] latArr = new int[range];
          int[] linksize = new int[1];
          linksize[0] = range;
          for (int i = 0; i < range; i++)
          {
            longArr[i] = pointList.get(i).getLongitude();
            latArr[i] = pointList.get(i).getLatitude();
          }
          routeLineLayer.addRoute(longArr, latArr);
        }
      }

      // Segment points feed addHighlightRoute the same way whenever the list is non-empty.
      ArrayList<GeoPoint> segments = RouteFacade.getRouteSegments(pRouteId);
      if (segments != null && segments.size() > 0)
      {
        int range = segments.size();
        int[] longArr = new int[range];
        int[] latArr = new int[range];
        int[] linksize = new int[1];
        linksize[0] = range;
        for (int i = 0; i < range; i++)
        {
          longArr[i] = segments.get(i).getLongitude();
          latArr[i] = segments.get(i).getLatitude();
        }
        routeLineLayer.addHighlightRoute(longArr, latArr);
      }

      // Step icons are rebuilt only when the step layer exists and its distance field equals this
      // route id.
      if (routeLayer == null || routeLayer.distance != pRouteId)
        return;
      ArrayList<WayPoint> dataList = RouteFacade.getRouteNodes(pRouteId);
      if (dataList == null)
        return;
      routeLayer.clearItems();
      List items = new ArrayList();
      MapItem item = null;
      SparseArray shareMap = new SparseArray();
      BitmapDrawable iconDrawable = null;
      Bitmap iconBmp = null;
      for (WayPoint data : dataList)
      {
        item = new MapItem();
        item.setTitle(data.getName());
        iconDrawable = (BitmapDrawable) shareMap.get(data.getIndex());
        if (iconDrawable == null)
        {
          iconBmp = buildTurnIcon(pContext, data.getIndex());
          // A null icon leaves the item without an icon and is not cached, so a later item with
          // the same code tries to build it again.
          if (iconBmp != null)
          {
            iconDrawable = new BitmapDrawable(iconBmp);
            shareMap.put(data.getIndex(), iconDrawable);
            item.setIconAndFlag(iconDrawable, true);
          }
        }
        else
        {
          item.setIconAndFlag(iconDrawable, false);
        }
        item.setPoint(data.getPosition());
        items.add(item);
      }
      routeLayer.addItems(items);
    }
    catch (Exception ex)
    {
      // Any exception is printed and swallowed; the finally block still releases the lock.
      ex.printStackTrace();
    }
    finally
    {
      lock.unlock();
    }
  }

  /**
   * 更新指定路线的轨迹层数据
   * 
   * @param pRouteId
   * @param pLocationOverlay
   */
  public static void updateLineOverlay(int pRouteId, MyLocationOverlay pLocationOverlay)
  {

    try
    {
      lock.lock();
      // Uses the same cache and detail steps as refreshRoute, but always reloads link points and
      // does not touch step icons.
      RouteLineOverlay routeLineLayer = (RouteLineOverlay) layerCache.get(pRouteId);
      if (routeLineLayer == null)
      {
        routeLineLayer = new RouteLineOverlay(pRouteId, pLocationOverlay);
        layerCache.put(pRouteId, routeLineLayer);
      }
      RouteInfo infoData = RouteFacade.getRouteDetail(pRouteId);
      if (infoData != null && infoData.getCount() < 50000)
        routeLineLayer.setAsynMakeData(false);

      ArrayList<GeoPoint> pointList = RouteFacade.getRouteLinks(pRouteId);
      if (pointList != null && pointList.size() > 0)
      {
        int range = pointList.size();
        int[] longArr = new int[range];
        int[] latArr = new int[range];
        int[] linksize = new int[1];
        linksize[0] = range;
        for (int i = 0; i < range; i++)
        {
          longArr[i] = pointList.get(i).getLongitude();
          latArr[i] = pointList.get(i).getLatitude();
        }
        routeLineLayer.addRoute(longArr, latArr);
      }

      ArrayList<GeoPoint> segments = RouteFacade.getRouteSegments(pRouteId);
      if (segments != null && segments.size() > 0)
      {
        int range = segments.size();
        int[] longArr = new int[range];
        int[] latArr = new int[range];
        int[] linksize = new int[1];
        linksize[0] = range;
        for (int i = 0; i < range; i++)
        {
          longArr[i] = segments.get(i).getLongitude();
          latArr[i] = segments.get(i).getLatitude();
        }
        routeLineLayer.addHighlightRoute(longArr, latArr);
      }
    }
    finally
    {
      lock.unlock();
    }
  }

  /**
   * 重置图层优先级，指定路线为101，其余为100
   * 
   * @param pMapView
   * @param pRouteId
   */
  public static void prioritizeLine(UIMapView pMapView, int pRouteId)
  {
    try
    {
      lock.lock();
      int size = layerCache.size();
      RouteLineOverlay drawLayer = null;

      for (int i = 0; i < size; i++)
      {
        drawLayer = (RouteLineOverlay) layerCache.valueAt(i);
        // Example: cache keys 3 and 7 with pRouteId 7 give route 7 priority 101 and route 3
        // priority 100; if the id is not cached, all get 100.
        if (layerCache.keyAt(i) == pRouteId)
          drawLayer.resetPriority(101);
        else
          drawLayer.resetPriority(100);

      }
      // One render request follows after all priorities are set.
      pMapView.requestRender();
    }
    finally
    {
      lock.unlock();
    }
  }

  /**
   * 清除路线层
   * 
   * @param pMapView
   */
  public static void clearRouteOverlays(MapView pMapView)
  {
    try
    {
      lock.lock();
      // Removes from the view every line overlay whose key starts with route, then empties the
      // cache, so later refreshes create new overlays.
      pMapView.removeLineOverlaysStartWithKey("route");
      layerCache.clear();
    }
    finally
    {
      lock.unlock();
    }
  }

  /**
   * 通知擦除监听器
   * 
   * @param offset
   */
  public static void notifyListeners(int offset)
  {
    lock.lock();
    try
    {
      // Listeners run while the lock is held, so an onErase that calls back into this class on the
      // same thread re-enters the reentrant lock.
      Iterator iterator = listeners.iterator();
      while (iterator.hasNext())
      {
        EraseListener listener = (EraseListener) iterator.next();
        listener.onErase(offset);
      }
    }
    finally
    {
      lock.unlock();
    }
  }

  /**
   * 资源清理
   */
  public static void release()
  {
    try
    {
      lock.lock();
      // Only the navigation layer's items are recycled; the layer itself and the other layers stay
      // in place.
      if (naviLayer != null)
        naviLayer.recycleItems();
    }
    finally
    {
      lock.unlock();
    }
  }

  /**
   * The single reentrant lock for layerCache, the three layers and listeners; reentrancy lets
   * methods such as attachTrafficLayer lock again while holding it.
   */
  private static ReentrantLock lock = new ReentrantLock();
}
