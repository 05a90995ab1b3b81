/*
 * Runs one bus-route search: it builds a query string from the request's start and destination,
 * passes it to the shared NetManager, and turns the binary reply into an SBusRouteResult delivered
 * to the listener with a status code. The reply is read strictly in sequence from one stream.
 * parseResult reads the header and the route count, parseRoute reads each route's segments, and
 * each segment goes to parseWalkLinkInfo or parseBusLinkInfo according to its type byte. The
 * segment parsers append into lists owned by parseRoute, so every field must be read in wire order
 * and at its exact width, or every later field is misread.
 */
package com.solvevel.android.search.busroute;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.NetManager;
import com.solvevel.android.net.util.NetCallback;
import com.solvevel.android.search.Search;
import com.solvevel.android.search.beans.SBusLinkInfo;
import com.solvevel.android.search.beans.SBusRoute;
import com.solvevel.android.search.beans.SBusRouteDetailInfo;
import com.solvevel.android.search.beans.SBusRouteLinkOrderInfo;
import com.solvevel.android.search.beans.SBusRouteRequestInfo;
import com.solvevel.android.search.beans.SBusRouteResult;
import com.solvevel.android.search.beans.SBusStation;
import com.solvevel.android.search.beans.SWalkLinkInfo;
import com.solvevel.android.search.beans.SolveVelInputStream;
import com.solvevel.android.util.GeoPoint;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BusRouteTask
 * @Description: 公交路线检索任务
 */
public class BusRouteTask implements Runnable {
	/**
	 * Search conditions; only buildRequestUrl reads them, when run executes.
	 */
	private SBusRouteRequestInfo requestInfo;
	/**
	 * When null, run does nothing at all, not even the network request.
	 */
	private Search.ISearchListener listener;

	public BusRouteTask(SBusRouteRequestInfo requestInfo, Search.ISearchListener listener) {
		this.requestInfo = requestInfo;
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener != null) {
			try {
				final String url = buildRequestUrl(requestInfo);
				// A null URL is reported with code 65535 and no request is sent.
				if (url == null) {
					listener.onGetBusRouteResult(null, 65535);
				} else {
					// An exception thrown while building the URL or submitting the request goes to
					// the catch below and is reported as code 3. Results of the request itself are
					// reported from handleStream.
					NetManager.getInstance().sendRequest(new NetCallback() {

						@Override
						public String getRequest() {
							return url;
						}

						@Override
						public void handleStream(InputStream is) {
							// Codes: 3 for a missing stream, the same as the network exception
							// below; 2 when parsing yields null; 0 with the result on success.
							if (is == null) {
								listener.onGetBusRouteResult(null, 3);
								return;
							}
							SBusRouteResult result = parseResult(is);
							if (result == null) {
								listener.onGetBusRouteResult(null, 2);
								return;
							}
							listener.onGetBusRouteResult(result, 0);
						}
					});
				}
			} catch (Exception e) {
				// 网络异常
				listener.onGetBusRouteResult(null, 3);
				PrintLog.e("solvevel", Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * 根据公交路线查询条件，生成查询URL
	 * 
	 * @param info
	 *            公交路线查询信息
	 * @return 查询URL
	 * @throws UnsupportedEncodingException
	 */
	private String buildRequestUrl(SBusRouteRequestInfo info) throws UnsupportedEncodingException {
		// Parameters follow the fixed prefix with no separator before start_lon and are joined
		// with '&'. Each value is turned into text by string concatenation and then URL-encoded.
		// The route limit is fixed at 5 and use is fixed at bus.
		StringBuffer sb = new StringBuffer("10040002");

		sb.append("start_lon=" + URLEncoder.encode(info.getRouteCalcInfo().getStartPoint().getLongitude() + "", "utf-8"));
		sb.append("&start_lat=" + URLEncoder.encode(info.getRouteCalcInfo().getStartPoint().getLatitude() + "", "utf-8"));
		sb.append("&end_lon=" + URLEncoder.encode(info.getRouteCalcInfo().getDestPoint().getLongitude() + "", "utf-8"));
		sb.append("&end_lat=" + URLEncoder.encode(info.getRouteCalcInfo().getDestPoint().getLatitude() + "", "utf-8"));
		sb.append("&limit=" + URLEncoder.encode("5", "utf-8"));
		sb.append("&use=" + URLEncoder.encode("bus", "utf-8"));
		sb.append("&type=" + URLEncoder.encode(info.getRouteCalcInfo().getCondition() + "", "utf-8"));

		// The destination name is sent only when the request does not ask for it and one is set.
		if (!info.isRequestDestName() && info.getRouteCalcInfo().getDestName() != null)
			sb.append("&dest=" + URLEncoder.encode(info.getRouteCalcInfo().getDestName(), "utf-8"));

		return sb.toString();
	}

	/**
	 * 流解析：将数据流解析为公交路线检索结果对象
	 * 
	 * @param is
	 *            数据流
	 * @return 检索结果，状态非0时为null
	 */
	private SBusRouteResult parseResult(InputStream is) {
		// Any failure returns null, whether a nonzero status, a route that fails to parse or an
		// IOException, so a partly filled result never reaches the listener.
		SBusRouteResult route = null;

		SolveVelInputStream sis = new SolveVelInputStream(is);
		route = new SBusRouteResult();
		try {
			// 状态，非0时无结果
			short status = (short) sis.readUnsignedByte();
			if (status != 0) {
				return null;
			}
			// 解析终点信息
			short strlen = sis.readLHShort();
			if (strlen > 0) {
				byte[] chs = new byte[strlen];
				sis.readFully(chs);
				route.setDestPosAddr(new String(chs, 0, strlen, "utf-8"));
			}
			strlen = sis.readLHShort();
			if (strlen > 0) {
				byte[] chs = new byte[strlen];
				sis.readFully(chs);
				route.setDestPosName(new String(chs, 0, strlen, "utf-8"));
			}
			// 路线数目
			int routeCount = sis.readUnsignedByte();
			List<SBusRoute> routes = new ArrayList<SBusRoute>();
			int i = 0;
			// 根据数目循环解析每一条路线
			while (i < routeCount) {
				SBusRoute busRoute = parseRoute(sis);
				// parseRoute returns null only on an IOException, and one bad route discards the
				// whole result.
				if (busRoute == null) {
					return null;
				}
				routes.add(busRoute);
				i++;
			}
			route.setRoutes(routes);
		} catch (IOException e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
			return null;
		}
		return route;
	}

	/**
	 * 流解析：将数据流解析为某条公交路线
	 * 
	 * @param sis
	 *            数据流
	 * @return 公交路线
	 */
	private SBusRoute parseRoute(SolveVelInputStream sis) {
		SBusRoute route = new SBusRoute();
		try {
			List<SBusRouteDetailInfo> detailInfoList = new ArrayList<SBusRouteDetailInfo>();
			List<SWalkLinkInfo> walkLinkInfos = new ArrayList<SWalkLinkInfo>();
			List<SBusLinkInfo> busLinkInfos = new ArrayList<SBusLinkInfo>();
			List<GeoPoint> posList = new ArrayList<GeoPoint>();
			List<SBusRouteLinkOrderInfo> infos = new ArrayList<SBusRouteLinkOrderInfo>();
			// The segment count is one unsigned byte. Each segment gets an order entry that
			// records the range of points it added to posList.
			int seg_count = sis.readUnsignedByte();
			int i = 0;
			while (i < seg_count) {
				int take_type = sis.readUnsignedByte();
				SBusRouteLinkOrderInfo info = new SBusRouteLinkOrderInfo();
				// The start index is the posList size before the segment is parsed. Example: a
				// first segment that adds 4 points covers 0..3, and the next segment starts at 4.
				info.setStartNodeIndex(posList.size());
				info.setTakeType(take_type);
				// 类型86、87为步行段，其余为乘车段
				if (take_type == 86 || take_type == 87) {
					parseWalkLinkInfo(detailInfoList, walkLinkInfos, posList, take_type, sis);
				} else {
					parseBusLinkInfo(detailInfoList, busLinkInfos, posList, take_type, sis);
				}
				// The end index is the last point added. It is 0 only when posList is still empty.
				if (posList.size() > 0) {
					info.setEndNodeIndex(posList.size() - 1);
				} else {
					info.setEndNodeIndex(0);
				}
				infos.add(info);
				i++;
			}
			// The five lists are shared by every segment of this route and are filled in segment
			// order.
			route.setDetailInfoList(detailInfoList);
			route.setBusLinkInfos(busLinkInfos);
			route.setWalkLinkInfos(walkLinkInfos);
			route.setPosList(posList);
			route.setOrderInfos(infos);
		} catch (IOException e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
			return null;
		}
		return route;
	}

	/**
	 * 流解析：将数据流解析为导航实例中每段行走信息
	 * 
	 * @param detailInfoList
	 *            导航实例的详细信息列表
	 * @param walkInfos
	 *            导航实例中所有行走段
	 * @param posList
	 *            行车命令生成的点的集合(有所命令的点的集合)
	 * @param take_type
	 *            导航实例类型
	 * @param sis
	 *            数据流
	 * @throws IOException
	 */
	private void parseWalkLinkInfo(List<SBusRouteDetailInfo> detailInfoList, List<SWalkLinkInfo> walkInfos,
			List<GeoPoint> posList, int take_type, SolveVelInputStream sis) throws IOException {
		if (detailInfoList == null || walkInfos == null || posList == null)
			return;
		int idx = 0;
		// Each entry holds y then x as ints, a direction byte, a guide-code byte and a string with
		// a 16-bit length.
		int ext_count = sis.readLHShort();
		int direct = 0, guideCode = 0;
		while (idx < ext_count) {
			SBusRouteDetailInfo extInfo = new SBusRouteDetailInfo();
			int y = sis.readLHInt();
			int x = sis.readLHInt();
			extInfo.setPos(new GeoPoint(x, y));
			extInfo.setDirect(sis.readUnsignedByte());
			extInfo.setGuideCode(sis.readUnsignedByte());
			short strlen = sis.readLHShort();
			byte[] chs = new byte[strlen];
			sis.readFully(chs);
			extInfo.setDetailStr(new String(chs, 0, strlen, "utf-8"));
			extInfo.setTakeType(take_type);
			detailInfoList.add(extInfo);
			// Only the first entry's direction and guide code are copied onto the walk link.
			if (idx == 0) {
				direct = extInfo.getDirect();
				guideCode = extInfo.getGuideCode();
			}
			idx++;
		}
		SWalkLinkInfo walkLink = new SWalkLinkInfo();
		// After the entries come length, cost time, start y/x, end y/x, the point count, the
		// offsets and the road name, in that order.
		walkLink.setLen(sis.readLHInt());
		walkLink.setCostTime(sis.readLHInt());
		walkLink.setGuideCode(guideCode);
		walkLink.setGuideDirect(direct);
		int speed_y = sis.readLHInt();
		int speed_x = sis.readLHInt();
		int spend_y = sis.readLHInt();
		int spend_x = sis.readLHInt();
		// The start point goes in first, then point_count intermediate points, then the end point,
		// so a segment adds point_count + 2 points.
		posList.add(new GeoPoint(speed_x, speed_y));
		// 根据点的数量循环相对基准点获取点的值
		int point_count = sis.readLHInt();
		int x = speed_x, y = speed_y;
		idx = 0;
		while (idx < point_count) {
			short y_ofs = sis.readLHShort();
			short x_ofs = sis.readLHShort();
			// Each offset is a 16-bit delta times 32, added to the running position. Example: a
			// start x of 1000 with offsets 2 and then -1 gives 1064 and then 1032.
			x += x_ofs * 32;
			y += y_ofs * 32;
			posList.add(new GeoPoint(x, y));
			idx++;
		}
		posList.add(new GeoPoint(spend_x, spend_y));
		// 道路名称
		int strlen = sis.readUnsignedByte();
		if (strlen > 0) {
			byte[] chs = new byte[strlen];
			sis.readFully(chs);
			walkLink.setRoadName(new String(chs, 0, strlen, "utf-8"));
		}
		walkInfos.add(walkLink);
	}

	/**
	 * 流解析：数据流解析为导航实例中每段乘车信息
	 * 
	 * @param detailInfoList
	 *            导航实例详细信息列表
	 * @param busInfos
	 *            公交段列表
	 * @param posList
	 *            命令点集合
	 * @param take_type
	 *            命令点类型
	 * @param sis
	 *            数据流
	 * @throws IOException
	 */
	private void parseBusLinkInfo(List<SBusRouteDetailInfo> detailInfoList, List<SBusLinkInfo> busInfos,
			List<GeoPoint> posList, int take_type, SolveVelInputStream sis) throws IOException {
		if (detailInfoList == null || busInfos == null || posList == null)
			return;
		SBusLinkInfo busInfo = new SBusLinkInfo();
		byte[] chs = null;
		int strlen = sis.readUnsignedByte();
		if (strlen > 0) {
			chs = new byte[strlen];
			sis.readFully(chs);
			busInfo.setUniqueID(new String(chs, 0, strlen, "utf-8"));
		}
		// 站点个数
		int site_count = sis.readUnsignedByte();
		int i = 0;

		short ext_count = sis.readLHShort();

		short bus_name_len = sis.readLHShort();
		if (bus_name_len > 0) {
			chs = new byte[bus_name_len];
			sis.readFully(chs);
			// 线路名称截取到'('之前
			int k = 0;
			for (; k < bus_name_len; k++) {
				if (0x28 == chs[k])
					break;
			}
			busInfo.setBusName(new String(chs, 0, k, "utf-8"));
		}
		busInfo.setLen(sis.readLHInt());
		busInfo.setCostTime(sis.readLHInt());
		// 站点信息
		List<SBusStation> stations = new ArrayList<SBusStation>();
		while (i < site_count) {
			SBusStation site = new SBusStation();
			strlen = sis.readUnsignedByte();
			if (strlen > 0) {
				chs = new byte[strlen];
				sis.readFully(chs);
				site.setUniqueID(new String(chs, 0, strlen, "utf-8"));
			}
			strlen = sis.readLHShort();
			if (strlen > 0) {
				chs = new byte[strlen];
				sis.readFully(chs);
				site.setName(new String(chs, 0, strlen, "utf-8"));
			}
			// Station positions, like the others, are sent y before x.
			int y = sis.readLHInt();
			int x = sis.readLHInt();
			site.setPos(new GeoPoint(x, y));
			stations.add(site);
			i++;
		}
		busInfo.setBusStationList(stations);
		// 乘车下车
		int idx = 0;
		while (idx < ext_count) {
			SBusRouteDetailInfo ext = new SBusRouteDetailInfo();
			int y = sis.readLHInt();
			int x = sis.readLHInt();
			ext.setPos(new GeoPoint(x, y));
			ext.setDirect(sis.readUnsignedByte());
			ext.setGuideCode(sis.readUnsignedByte());
			strlen = sis.readLHShort();
			if (strlen > 0) {
				chs = new byte[strlen];
				sis.readFully(chs);
				ext.setDetailStr(new String(chs, 0, strlen, "utf-8"));
			}
			ext.setTakeType(take_type);
			// Records busInfos.size() before this link is added, which is the index it gets at the
			// end of the method. This ties each boarding or alighting entry to its bus link.
			ext.setBusLinkIndex(busInfos.size());
			detailInfoList.add(ext);
			idx++;
		}
		// 线路起点和终点
		int speed_y = sis.readLHInt();
		int speed_x = sis.readLHInt();
		int spend_y = sis.readLHInt();
		int spend_x = sis.readLHInt();
		// The geometry uses the same encoding as walking segments: start, scaled cumulative
		// offsets, end.
		posList.add(new GeoPoint(speed_x, speed_y));
		int point_count = sis.readLHInt();
		int x = speed_x, y = speed_y;
		idx = 0;
		while (idx < point_count) {
			int x_ofs, y_ofs;
			y_ofs = sis.readLHShort() * 32;
			x_ofs = sis.readLHShort() * 32;
			x += x_ofs;
			y += y_ofs;
			posList.add(new GeoPoint(x, y));
			idx++;
		}
		posList.add(new GeoPoint(spend_x, spend_y));
		busInfos.add(busInfo);
	}
}
