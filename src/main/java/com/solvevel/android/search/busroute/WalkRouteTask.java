/*
 * Runs one walking-route search on whatever thread executes it and reports the outcome to the
 * listener. run builds the request from the route's start and destination points and its
 * condition, then hands it to the shared network manager with a callback that parses the binary
 * reply. parseResult reads the reply header and calls parseRoute once per route. parseRoute calls
 * parseDetails once per link, and each call appends to three lists owned by that route: guidance
 * entries, link summaries and shape points. Every field is read strictly in the reply's order, so
 * a wrong length shifts every field after it.
 */
package com.solvevel.android.search.busroute;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.NetManager;
import com.solvevel.android.net.util.NetCallback;
import com.solvevel.android.search.Search;
import com.solvevel.android.search.beans.SWalkLinkInfo;
import com.solvevel.android.search.beans.SWalkRoute;
import com.solvevel.android.search.beans.SWalkRouteDetailInfo;
import com.solvevel.android.search.beans.SWalkRouteRequestInfo;
import com.solvevel.android.search.beans.SWalkRouteResult;
import com.solvevel.android.search.beans.SolveVelInputStream;
import com.solvevel.android.util.GeoPoint;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 公交步行路线异步任务
 * 
 */
public class WalkRouteTask implements Runnable{
	/**
	 * 公交步行搜索监听器
	 */
	private Search.ISearchListener listener;
	/**
	 * 公交步行线路请求信息
	 */
	private SWalkRouteRequestInfo routeRequest = null;
	
	/**
	 * 公交步行路线搜索异步自定义任务
	 * @param routeRequest 公交步行路线搜索信息
	 * @param listener 公交步行路线搜索监听器
	 */
	public WalkRouteTask(final SWalkRouteRequestInfo routeRequest,
			Search.ISearchListener listener) {
		this.routeRequest = routeRequest;
		this.listener = listener;
	}
	/**
	 * 运行
	 */
	@Override
	public void run() {
		// With no listener nothing is done, not even building the request, because there is nobody
		// to report to.
		if (listener != null) {
			try {
				final String url = buildUrl(routeRequest);
				if (url != null) {
					// The listener is called once: code 3 when no data arrives or an exception is
					// thrown here, 2 when the reply state is non-zero or the reply is cut off, and 0
					// otherwise.
					NetManager.getInstance().sendRequest(new NetCallback() {
						@Override
						public String getRequest() {
							return url;
						}
						@Override
						public void handleStream(InputStream data) {
							SWalkRouteResult result = parseResult(data);
							// A null stream means nothing arrived, so it is reported as missing
							// data whatever the parse produced.
							if (data == null) {
								listener.onGetWalkRouteResult(null, 3);
							} else {
								if(result == null){
									listener.onGetWalkRouteResult(null, 2);
								}else{
									listener.onGetWalkRouteResult(result, 0);
								}
							}
						}
					});
				} else {
					// 0xFFFF is reported only when no request string was produced, which is kept
					// apart from the network and parse codes.
					listener.onGetWalkRouteResult(null, 0xFFFF);
				}
			} catch (Exception e) {
				// This covers exceptions from buildUrl, for example a null start or destination
				// point, and from handing the request over. They are reported the same way as
				// missing data.
				listener.onGetWalkRouteResult(null, 3);
				PrintLog.e("solvevel", Log.getStackTraceString(e));
			}
		}
	}
	/**
	 * 根据请求信息构造公交步行查询请求url
	 * @param routeRequest 公交步行线路请求信息
	 * @return 公交步行查询请求url
	 * @throws UnsupportedEncodingException utf-8编码异常
	 */
	private String buildUrl(SWalkRouteRequestInfo routeRequest) throws UnsupportedEncodingException {
		// Parameters follow the fixed leading code directly. Each number is turned into text by
		// string concatenation and then URL-encoded as UTF-8.
		StringBuffer url = new StringBuffer("10040002");
		// 查询起点和终点
		url.append("start_lon=" + URLEncoder.encode(routeRequest.getRouteCalcInfo().getStartPoint()
				.getLongitude()+"", "utf-8"));
		url.append("&" + "start_lat=" + URLEncoder.encode(routeRequest.getRouteCalcInfo().getStartPoint()
				.getLatitude()+"", "utf-8"));
		url.append("&" + "end_lon=" + URLEncoder.encode(routeRequest.getRouteCalcInfo().getDestPoint()
				.getLongitude()+"", "utf-8"));
		url.append("&" + "end_lat=" + URLEncoder.encode(routeRequest.getRouteCalcInfo().getDestPoint()
				.getLatitude()+"", "utf-8"));
		// Only one route is ever requested.
		url.append("&"+"limit="+URLEncoder.encode(1+"", "utf-8"));
		//请求的接口
		url.append("&"+"use="+URLEncoder.encode("walk", "utf-8"));
		//路线规则
		url.append("&"+"type="+URLEncoder.encode(""+routeRequest.getRouteCalcInfo().getCondition(), "utf-8"));
		// dest is sent only when the request does not ask for the destination name and a name is
		// already known.
		if(!routeRequest.isRequestDestName() && routeRequest.getRouteCalcInfo().getDestName()!=null){
			url.append("&"+"dest="+URLEncoder.encode(routeRequest.getRouteCalcInfo().getDestName(), "utf-8"));
		}
		return url.toString();
	}
	/**
	 * 解析返回的公交步行路线结果信息
	 * @param in 网络请求返回信息
	 * @return 公交步行路线结果信息
	 */
	private SWalkRouteResult parseResult(InputStream in) {
		SolveVelInputStream in2 = new SolveVelInputStream(in);
		SWalkRouteResult result = new SWalkRouteResult();
		try {
			// The reply starts with one state byte, and any value other than 0 gives null. Next
			// come two strings, the address and then the name, each with a short length prefix. A
			// length of 0 or less reads no bytes and leaves that field unset.
			short state = (short) in2.readUnsignedByte();
			if(state==0){
				short len = in2.readLHShort();
				if(len>0){
					byte[] b = new byte[len];
					in2.readFully(b);
					result.setDestPosAddr(new String(b, 0, len, "utf-8"));// 终点地址
				}
				len = in2.readLHShort();
				if(len>0){
					byte[] b = new byte[len];
					in2.readFully(b);
					result.setDestPosName(new String(b, 0, len, "utf-8"));// 终点名字
				}
				
				// The route count is a single unsigned byte, so 0 to 255. A count of 0 gives an
				// empty route list, not null.
				int routeCount = in2.readUnsignedByte();
				
				List<SWalkRoute> routeList =new ArrayList<SWalkRoute>();
				for (int i = 0; i < routeCount; i++) {
					SWalkRoute route = parseRoute(in2);
					// If one route fails to parse, the whole result is dropped.
					if (route == null) {
						return null;
					}
					routeList.add(route);
				}
				result.setRoutes(routeList);
			}else{
				return null;
			}
		} catch (IOException e) {
			// A cut-off reply returns null, which run reports as code 2.
			PrintLog.e("solvevel", Log.getStackTraceString(e));
			return null;
		}
		return result;
	}
	/**
	 * 解析公交步行返回信息中的单条路线信息
	 * @param in2 公交步行线路返回信息网络输入流
	 * @return 公交步行单条路线详细信息
	 */
	private SWalkRoute parseRoute(SolveVelInputStream in2) {
		// Each route starts with an unsigned-byte link count. Each link then has a one-byte take
		// type, which is stamped on every guidance entry of that link. A read failure gives null,
		// and parseResult then returns null as well.
		SWalkRoute route = new SWalkRoute();
		try {
			// 方向指导信息
			List<SWalkRouteDetailInfo> detailInfoList = new ArrayList<SWalkRouteDetailInfo>();
			// 线信息
			List<SWalkLinkInfo> linkInfoList = new ArrayList<SWalkLinkInfo>();
			// 线上点信息
			List<GeoPoint> posList = new ArrayList<GeoPoint>();
			//轮廓中线的个数
			int linkCount = in2.readUnsignedByte();
			for (int i = 0; i < linkCount; i++) {
				int takeType = in2.readUnsignedByte();
				parseDetails(detailInfoList, linkInfoList, posList, takeType, in2);
			}
			route.setDetailInfoList(detailInfoList);
			route.setWalkLinkInfos(linkInfoList);
			route.setPosList(posList);
		} catch (IOException e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
			return null;
		}
		return route;
	}
	/***
	 * 分段描述
	 * @throws IOException
	 */
	private void parseDetails(List<SWalkRouteDetailInfo> details,
			List<SWalkLinkInfo> links, List<GeoPoint> points, int takeType,
			SolveVelInputStream in) throws IOException {
		// The lists are never null when called from parseRoute, since it passes newly created
		// lists.
		if (details == null || links == null || points == null) {
			return;
		}
		GeoPoint geoPoint = null;
		int x = 0;
		int y = 0;
		// A count of 0 or less skips the loop, and the link summary is still read after it.
		short points_num = in.readLHShort();// 点坐标个数
		int firstDir = 0;
		int firstLuCode = 0;
		for (int k = 0; k < points_num; k++) {
			SWalkRouteDetailInfo detail = new SWalkRouteDetailInfo();
			// Each point stores y before x, while GeoPoint takes x first.
			y = in.readLHInt();
			x = in.readLHInt();
			geoPoint = new GeoPoint(x, y);
			detail.setPos(geoPoint);
			int direct = in.readUnsignedByte();
			detail.setDirect(direct);// 方向
			int type = in.readUnsignedByte();
			detail.setGuideCode(type);// 类型
			short guide_len = in.readLHShort();// 2字节长度
			// A negative length would make the array allocation fail. Raising IOException instead
			// lets parseRoute treat it like a truncated reply.
			if (guide_len < 0) {
				throw new IOException("invalid guide length: " + guide_len);
			}
			byte[] guide = new byte[guide_len];
			in.readFully(guide);
			String guidetext = new String(guide, 0, guide_len, "utf-8");
			detail.setDetailStr(guidetext);// 指导
			detail.setTakeType(takeType);
			details.add(detail);
			// The link takes its guide code and direction from its first guidance point. When
			// there are no points, both stay 0.
			if(k==0){
				firstDir = direct;
				firstLuCode = type;
			}
		}
		
		SWalkLinkInfo linkInfo = new SWalkLinkInfo();
		linkInfo.setLen(in.readLHInt());// 线长度
		linkInfo.setCostTime(in.readLHInt());// 时间
		linkInfo.setGuideCode(firstLuCode);
		linkInfo.setGuideDirect(firstDir);
		// The link header holds length, time, start y, start x, end y, end x, and then the count
		// of coordinate steps.
		int h = in.readLHInt();
		int startY = h;
		int w = in.readLHInt();
		int startX = w;
		int endY = in.readLHInt();
		int endX = in.readLHInt();
		// 每条路线的起点
		geoPoint = new GeoPoint(startX, startY);
		// A link with n steps adds n + 2 points: its start, one per step, and its end.
		points.add(geoPoint);
		int linklen = in.readLHInt();
		int deltaX = 0;
		int deltaY = 0;
		// 坐标增量以32为单位
		for (int j = 0; j < linklen; j++) {
			deltaX = in.readLHShort();
			deltaY = in.readLHShort();
			// The first short of each pair moves y and the second moves x. For example, start
			// x=1000, y=2000 and step (3, -1) give y = 2000 + 96 = 2096 and x = 1000 - 32 = 968.
			startY = startY + ((1 << 5) * deltaX);
			startX = startX + ((1 << 5) * deltaY);
			geoPoint = new GeoPoint(startX, startY);
			points.add(geoPoint);
		}
		// 每条线的终点
		geoPoint = new GeoPoint(endX, endY);
		points.add(geoPoint);

		// The road name length is one unsigned byte, so at most 255 bytes of UTF-8.
		int rdNameLen = in.readUnsignedByte();
		if (rdNameLen > 0) {
			byte[] b = new byte[rdNameLen];
			in.readFully(b);
			linkInfo.setRoadName(new String(b, 0, rdNameLen, "utf-8"));
		}

		// The summary is added only after all of the link's fields have been read.
		links.add(linkInfo);
	}

}
