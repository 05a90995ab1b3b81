/*
 * Static entry point for searches: setListener stores the single SearchCallback and builds one
 * RequestController per search type, each pairing a SearchTask with the handler that calls the
 * matching listener method. The search methods hand their parameter to that controller's start,
 * and the cancel methods call its cancel. Until setListener has been given a non-null listener
 * every controller is null, so both kinds of call do nothing. Results reach the listener through
 * the handlers, which read the static listener as each result arrives.
 */
package com.uu.engine.query;

import com.solvevel.android.search.poi.PickupRequire;
import com.uu.engine.bus.BusDetailTask;
import com.uu.engine.bus.BusLineQuery;
import com.uu.engine.bus.BusLineTask;
import com.uu.engine.bus.LineRef;
import com.uu.engine.poi.PickupTask;
import com.uu.engine.poi.PoiExactlyTask;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.engine.poi.PoiSearchTask;
import com.uu.engine.search.CrossRoadQueryParams;
import com.uu.engine.search.CrossRoadSearchTask;
import com.uu.engine.search.NationwideRoadDetailParams;
import com.uu.engine.search.NationwideRoadDetailTask;
import com.uu.engine.search.NationwideRoadParams;
import com.uu.engine.search.NationwideRoadTask;
import com.uu.engine.search.RoadQueryParams;
import com.uu.engine.search.RoadSearchTask;

/**
 * 搜索管理类，负责监听器注册、请求发送和取消等
 *
 */
public final class SearchManager {

    /**
     * 搜索默认发起请求类
     */
    private static RequestController poiSearcher;
    /**
     * Like poiSearcher, these stay null until setListener gets a non-null listener and are
     * replaced on every such call.
     */
    private static RequestController busLineSearcher;
    private static RequestController busDetailSearcher;
    private static RequestController pickupSearcher;
    private static RequestController poiExactlySearcher;
    private static RequestController areaRoadSearcher;
    private static RequestController crossRoadSearcher;
    private static RequestController nationwideRoadSearcher;
    private static RequestController nationwideRoadDetailSearcher;


    /**
     * 搜索监听器
     * 只允许设置一个
     */
    static SearchCallback listener;

    /**
     * 发起Pickup检索请求
     *
     * @param require 请求参数
     */
    public static void searchPickup(PickupRequire require) {
        // The boolean from start is ignored; an invalid PickupRequire is still reported to the
        // listener's searchPickup with a null result before this returns.
        if (pickupSearcher != null) {
            pickupSearcher.start(require);
        }
    }

    /**
     * 发起公交线路详情检索
     */
    public static void searchBusDetail(LineRef busDetailQuery) {
        // When no listener has been set the call is silently ignored and no callback follows;
        // isListenerSet tells whether it would run.
        if (busDetailSearcher != null) {
            busDetailSearcher.start(busDetailQuery);
        }
    }

    /**
     * 发起公交线路检索
     */
    public static void searchBusLine(BusLineQuery busLineQuery) {
        // A second call while a bus line run is in progress replaces any earlier waiting query
        // rather than queueing both.
        if (busLineSearcher != null) {
            busLineSearcher.start(busLineQuery);
        }
    }

    public static void searchPoi(PoiSearchParams param) {
        // Called while a cancelled POI run has not yet ended, the new search starts once that run
        // ends and only its result is delivered.
        if (poiSearcher != null) {
            poiSearcher.start(param);
        }
    }

    /**
     * 启动区域路段查询
     *
     * @param param
     */
    public static void searchAreaRoad(RoadQueryParams param) {
        // The RoadQueryParams go on unchanged; whether they are valid is decided by the
        // controller's SearchTask.prepare.
        if (areaRoadSearcher != null) {
            areaRoadSearcher.start(param);
        }
    }

    /**
     * 启动路口查询
     *
     * @param param
     */
    public static void searchCrossRoad(CrossRoadQueryParams param) {
        // The outcome arrives through CrossRoadHandler at the listener's searchCrossRoad.
        if (crossRoadSearcher != null) {
            crossRoadSearcher.start(param);
        }
    }


    /**
     * 启动全国道路详情查询
     *
     * @param param
     */
    public static void searchNationwideRoadDetail(NationwideRoadDetailParams param) {
        if (nationwideRoadDetailSearcher != null) {
            nationwideRoadDetailSearcher.start(param);
        }
    }

    /**
     * 启动全国道路查询
     *
     * @param param
     */
    public static void searchNationwideRoad(NationwideRoadParams param) {
        if (nationwideRoadSearcher != null) {
            nationwideRoadSearcher.start(param);
        }
    }

    /**
     * 设置事件监听器，多个监听器只会设置最后一个
     *
     * @param listener 监听器
     */
    public static void setListener(SearchCallback listener) {
        // A null listener is ignored and leaves the current listener and controllers as they were.
        if (listener != null) {
            SearchManager.listener = listener;
            // Every call builds fresh controllers; runs still going on the previous ones deliver
            // to the newly set listener through their handlers, and a later cancel reaches only
            // the new controllers, not those runs.
            poiSearcher = new PoiSearchTask().newTask(new PoiResultHandler());
            busLineSearcher = new BusLineTask().newTask(new BusLineHandler());
            busDetailSearcher = new BusDetailTask()
                    .newTask(new BusDetailHandler());
            pickupSearcher = new PickupTask().newTask(new PickupHandler());
            poiExactlySearcher = new PoiExactlyTask().newTask(new PoiExactlyHandler());
            areaRoadSearcher = new RoadSearchTask().newTask(new AreaRoadHandler());
            crossRoadSearcher = new CrossRoadSearchTask().newTask(new CrossRoadHandler());
            nationwideRoadSearcher = new NationwideRoadTask().newTask(new NationwideRoadHandler());
            nationwideRoadDetailSearcher = new NationwideRoadDetailTask().newTask(new NationwideRoadDetailHandler());

        }
    }

    /**
     * 判断监听器是否是事件已被设置
     */
    public static boolean isListenerSet() {
        // True once setListener has received a non-null listener; nothing in this class sets it
        // back to null.
        return listener != null;
    }


    /**
     * 取消POI检索
     */
    public static void cancelPoi() {
        // Marks a running POI search so its result is dropped and discards a waiting one; the
        // search thread itself carries on.
        if (poiSearcher != null) {
            poiSearcher.cancel();
        }
    }

    /**
     * 取消公交检索
     */
    public static void cancelBusLine() {
        if (busLineSearcher != null) {
            busLineSearcher.cancel();
        }
    }

    /**
     * 取消公交路线详情检索
     */
    public static void cancelBusDetail() {
        if (busDetailSearcher != null) {
            busDetailSearcher.cancel();
        }
    }

    /**
     * 取消Pickup检索
     */
    public static void cancelPickup() {
        if (pickupSearcher != null) {
            pickupSearcher.cancel();
        }
    }

    /**
     * 取消区域道路查询
     */
    public static void cancelAreaRoad() {
        // Cancelling when no area road search is running has no effect on state.
        if (areaRoadSearcher != null) {
            areaRoadSearcher.cancel();
        }
    }

    /**
     * 取消路口结果查询
     */
    public static void cancelCrossRoad() {
        if (crossRoadSearcher != null) {
            crossRoadSearcher.cancel();
        }
    }

    /**
     * 取消全国道路查询
     */
    public static void cancelNationwideRoad() {
        if (nationwideRoadSearcher != null) {
            nationwideRoadSearcher.cancel();
        }
    }

    /**
     * 取消全国道路详情查询
     */
    public static void cancelNationwideRoadDetail() {
        if (nationwideRoadDetailSearcher != null) {
            nationwideRoadDetailSearcher.cancel();
        }
    }

}
