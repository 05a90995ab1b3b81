/*
 * Front end for POI, address, road, bus and route searches. A Search instance holds one
 * ISearchListener and hands it, with the request, to a new task object on every call. Six methods
 * lock the instance and call the task's execute or search on the caller's thread. The two
 * nationwide methods do the same without a lock, and the three route methods run their task on a
 * new Thread and return at once. No search result comes back through a return value; each task is
 * given the listener instead. filterRequire is a separate static helper for stripping characters
 * from user text.
 */
package com.solvevel.android.search;

import com.solvevel.android.search.bus.BusDetailQuery;
import com.solvevel.android.search.bus.BusLineQuery;
import com.solvevel.android.search.addr.AddrRequire;
import com.solvevel.android.search.addr.AddrQuery;
import com.solvevel.android.search.beans.AddrInfo;
import com.solvevel.android.search.beans.AreaRoadResult;
import com.solvevel.android.search.beans.BusDetailReqInfo;
import com.solvevel.android.search.beans.BusDetailResult;
import com.solvevel.android.search.beans.BusLineReqInfo;
import com.solvevel.android.search.beans.BusLineResult;
import com.solvevel.android.search.beans.CrossRoadReq;
import com.solvevel.android.search.beans.CrossRoadResult;
import com.solvevel.android.search.beans.DrivingRoutePlan;
import com.solvevel.android.search.beans.NationwideRoadDetailReqInfo;
import com.solvevel.android.search.beans.NationwideRoadDetailResult;
import com.solvevel.android.search.beans.NationwideRoadReqInfo;
import com.solvevel.android.search.beans.NationwideRoadResult;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.beans.RoadReq;
import com.solvevel.android.search.beans.RouteCalcReqInfo;
import com.solvevel.android.search.beans.SBusRouteRequestInfo;
import com.solvevel.android.search.beans.SBusRouteResult;
import com.solvevel.android.search.beans.SWalkRouteRequestInfo;
import com.solvevel.android.search.beans.SWalkRouteResult;
import com.solvevel.android.search.road.CrossRoadTask;
import com.solvevel.android.search.road.NationwideRoadDetailTask;
import com.solvevel.android.search.road.NationwideRoadTask;
import com.solvevel.android.search.road.RoadTask;
import com.solvevel.android.search.busroute.BusRouteTask;
import com.solvevel.android.search.busroute.DrivingRouteTask;
import com.solvevel.android.search.busroute.WalkRouteTask;
import com.solvevel.android.search.poi.PoiSearch;
import com.solvevel.android.search.poi.PoiSearchRequire;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * POI搜索，地址搜索，公交查询核心处理类
 *
 */
public class Search {
	
	/**
	 * Set once by the constructor and shared by every task this instance creates; a null listener
	 * is passed along as it is.
	 */
	ISearchListener listener;
	
	/**
	 * 过滤用户输入的特殊字符
	 * @param strSearch 待过滤的字符串
	 * */
	public static String filterRequire(String strSearch) {
		// The pattern is compiled on every call. It removes percent, double quote, ampersand,
		// hash, plus, question mark, slash, equals, carriage return, newline and tab, so "a&b=c?"
		// becomes "abc". A null strSearch makes matcher throw NullPointerException.
		Pattern p = Pattern.compile("[%\\\"&#+?/=\r\n\t]");
		Matcher m = p.matcher(strSearch);
		return m.replaceAll("");
	}
	
	public Search(ISearchListener l) {
		listener = l;
	}
	
	/**
	 * POI搜索接口
	 * @param req 搜索请求
	 * */
	synchronized public void poiSearch(PoiSearchRequire req) {

		// synchronized locks this Search, so the six locked methods cannot overlap their task
		// set-up and search call on one instance. The lock covers only the construction and the
		// search() call.
		PoiSearch poi = new PoiSearch(req,listener);
		poi.search();
	}
	
	/**
	 * 地址查询
	 * @param req 搜索请求
	 */
	synchronized public void AddrSearch(AddrRequire req) {

		AddrQuery addr = new AddrQuery(req,listener);
		addr.execute();
	}
	
	/**
	 * 交叉路口查询：返回查询的交叉路口结果
	 */
	synchronized  public void  crossRoadSearch(CrossRoadReq req) { 
		CrossRoadTask task = new CrossRoadTask(req,listener);
		task.execute();
	}
	/**
	 * 城市内道路查询：返回查询的城市内道路结果(城市内一环、二环、三环、四环、五环、六环等道路)
	 */
	synchronized  public void  roadSearch(RoadReq req) {
		RoadTask task = new RoadTask(req,listener);
		task.execute();
	}
	
	/**
	 * 公交线路查询：返回查询的公交线路结果
	 */
	synchronized  public void  busLineSearch(BusLineReqInfo req) {
		BusLineQuery task = new BusLineQuery(req,listener);
		task.execute();
	}
	
	/**
	 * 公交线路详情查询：返回查询的公交线路详情结果
	 */
	synchronized  public void  busDetailSearch(BusDetailReqInfo req) {
		BusDetailQuery task = new BusDetailQuery(req,listener);
		task.execute();
	}
	
	/**
	 * 全国路况查询：返回查询的全国路况结果
	 */
	public void nationwideRoadSearch(NationwideRoadReqInfo reqInfo) {
		// Unlike the six methods above, the nationwide searches are not synchronized, so they can
		// overlap with each other and with locked calls on the same instance.
		NationwideRoadTask task = new NationwideRoadTask(reqInfo, listener);
		task.execute();
	}
	
	/**
	 * 全国路况路段查询：返回查询的全国路况路段查询结果
	 */
	public void nationwideRoadDetailSearch(NationwideRoadDetailReqInfo reqInfo) {
		NationwideRoadDetailTask task = new NationwideRoadDetailTask(reqInfo, listener);
		task.execute();
	}
	/**
	 * 查询驾车路线
	 * */
	public int drivingSearch(RouteCalcReqInfo SReqInfo) {
		//查询
		DrivingRouteTask searchThread = new DrivingRouteTask(SReqInfo, listener);
		// The task runs on a new named thread, and this method returns before the task finishes.
		// The returned 0 is a constant, not a search outcome.
		Thread t = new Thread(searchThread, "DrivingSearchThread");
		t.start();
		return 0;
	}
	/**
	 * 查询公交路线
	 * */
	public int busRouteSearch(SBusRouteRequestInfo reqInfo) {
		
		//开启公交查询线程
		BusRouteTask busSearchThread = new BusRouteTask(reqInfo, listener);
		// Each call starts another thread and keeps no reference to it, so concurrent calls are
		// not limited, ordered or cancellable from here. The returned 1 is a constant.
		Thread t = new Thread(busSearchThread, "BusRouteSearchThread");
		t.start();
		return 1;
	}

	/**
	 * 查询步行路线
	 * */
	public int walkRoutSearch(SWalkRouteRequestInfo reqInfo) {
		
		//开启步行查询线程
		WalkRouteTask walkSearchThread = new WalkRouteTask(reqInfo, listener);
		Thread t = new Thread(walkSearchThread, "WalkRouteSearchThread");
		t.start();
		return 1;
	}


	/**
	 * Implementers must provide all thirteen callbacks, even for searches they never start. Seven
	 * pair the request object with a result and an int status, the address callback has no
	 * separate result, and the route callbacks carry no request.
	 */
	public interface ISearchListener{
		public void onGetPoiResult(final PoiSearchRequire require, final PoiResult result,final int returnCode);

		public void onGetAddrResult(final AddrInfo reqInfo, final int returnStatus);
		
		public void onGetCrossRoadResult(final CrossRoadReq req,final CrossRoadResult cr,final int returnStatus);
		
		public void onGetRoadResult(final RoadReq req, final AreaRoadResult br, final int returnStatus);
		
		public void onGetBusLineResult(final BusLineReqInfo req,final BusLineResult cr,final int returnStatus);
				
		public void onGetBusDetailResult(final BusDetailReqInfo req,final BusDetailResult cr,final int returnStatus);
		
		public void onGetNationwideRoadDetailResult(final NationwideRoadDetailReqInfo req,final NationwideRoadDetailResult cr,final int returnStatus);
		
		public void onGetNationwideRoadResult(final NationwideRoadReqInfo req,final NationwideRoadResult cr,final int returnStatus);
		/**
	    * 行车
	    */
        public void onGetDrivingRouteResult(final DrivingRoutePlan route, final boolean bPlanAll, final int  returnStatus);
       
        /**
         * 公交路线搜索(语音引导)
         * @param is  无返回为null
         * @param returnStatus
         */
        public void onGetTransitRouteResult(final InputStream is, final int  returnStatus);
       
        /**
         * 步行(语音引导)
         * @param is 无返回为null
         * @param returnStatus
         */
        public void onGetWalkingRouteResult(final InputStream is, final int  returnStatus);
        
        /**
         * 公交换乘  二维码查询结果
         * */
        public void onGetBusRouteResult(final SBusRouteResult busRoutenew, final int  returnStatus);

        /**
         * 步行查询结果
         * */
        public void onGetWalkRouteResult(final SWalkRouteResult walkRoute, final int  returnStatus);
	}
}
