/*
 * Fetches the full record of one bus line by its id. execute builds a query string and passes
 * NetManager a callback that supplies it and receives the response stream. handleStream decodes a
 * binary reply into a BusDetailResult holding a single route, its shape as a list of points and
 * its stations. It then reports to the listener with 0 on success, 2 when nothing could be
 * decoded, and 3 when no stream arrived or the request could not be sent. Parsing reads fields
 * strictly in wire order, so every field must be consumed even when it is unused.
 */
package com.solvevel.android.search.bus;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.NetManager;
import com.solvevel.android.net.util.NetCallback;
import com.solvevel.android.search.Search;
import com.solvevel.android.search.beans.BusDetailReqInfo;
import com.solvevel.android.search.beans.BusDetailResult;
import com.solvevel.android.search.beans.BusRouteInfo;
import com.solvevel.android.search.beans.SBusDetailResult;
import com.solvevel.android.search.beans.SBusRouteBaseInfo;
import com.solvevel.android.search.beans.SBusStationInfo;
import com.solvevel.android.search.beans.SolveVelInputStream;
import com.solvevel.android.util.GeoPoint;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class BusDetailQuery
{
	private Search.ISearchListener searchListener = null;
	private BusDetailReqInfo reqInfo = null;
	
	public BusDetailQuery(BusDetailReqInfo req,Search.ISearchListener listener)
	{
		this.reqInfo = req;
		this.searchListener = listener;
	}
	
	public void execute()
	{
		try
		{
			// URLEncoder.encode throws NullPointerException for a null line id, and the outer
			// catch turns that into code 3.
			final String url = buildUrl(reqInfo);
			if(url == null && searchListener != null)
			{
				searchListener.onGetBusDetailResult(reqInfo, null, 65535);
				return;
			}
			
			NetManager.getInstance().sendRequest(new NetCallback()
			{
				@Override
				public String getRequest()
				{
					return url;
				}

				@Override
				public void handleStream(InputStream response)
				{
					if(response == null && searchListener !=null)
					{
						searchListener.onGetBusDetailResult(reqInfo, null, 3);
						return;
					}		
					
					BusDetailResult result = null;
					try
					{
						// A truncated or malformed stream surfaces here as IOException. It is only
						// logged, which leaves result null, so the listener gets code 2.
						result = parseResult(reqInfo,response);
					}
					catch(IOException e)
					{
						PrintLog.e("solvevel", Log.getStackTraceString(e));
					}
					
					if(result != null)
					{
						if(searchListener != null)
							searchListener.onGetBusDetailResult(reqInfo, result, 0);
					}
					else
					{
						if(searchListener != null)
							searchListener.onGetBusDetailResult(reqInfo, null, 2);
					}
						
				}
			});
		}
		catch(Exception e)
		{
			if(searchListener != null)
				searchListener.onGetBusDetailResult(reqInfo, null, 3);
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}

	}
	
	private String buildUrl(BusDetailReqInfo req) throws UnsupportedEncodingException
	{
		StringBuffer request = new StringBuffer();
		request.append("10060001");
		
		request.append("&mode=get");
		request.append("&lineid=" +  URLEncoder.encode(req.getLineID(), "utf-8"));
		
		return request.toString();
	}
	
	private BusDetailResult parseResult(BusDetailReqInfo reqInfo,InputStream response) throws IOException
	{
		BusDetailResult res = null;
		SolveVelInputStream input = new SolveVelInputStream(response);
		// A leading byte of 0 marks a data reply. Any other value yields null and therefore code
		// 2.
		int response_type = input.readByte();
		
		if(response_type == 0)
		{
			// Both header counts only decide whether a route follows, and zero in either means no
			// result. The station loop later uses the route's own station count, not this one.
			short stationCnt = input.readLHShort();
			int totalCnt = input.readLHInt();
		
			if (stationCnt != 0 && totalCnt != 0)
			{
				res = new BusDetailResult();
				SBusDetailResult sBusDetailResult = new SBusDetailResult();
				BusRouteInfo busRouteInfo = readRoute(input);
				sBusDetailResult.setBusRouteDetail(busRouteInfo);
				res.setBusDetailResult(sBusDetailResult);			
			}			
		}
		
		return res;
	}
	
	private SBusStationInfo readStation(SolveVelInputStream input) throws IOException
	{
		SBusStationInfo res = new SBusStationInfo();
		int lon_i = 0, lat_i = 0;
		
		res.setGuidID(input.readLHInt());
		
		// A station record is a guid int, a name length as an unsigned byte (0 to 255), the UTF-8
		// name bytes, then latitude and longitude ints.
		int nameLen = input.readUnsignedByte();
		if (nameLen > 0)
		{
			byte[] nameByte = new byte[nameLen];
			input.readFully(nameByte);
			String strName = new String(nameByte, 0, nameLen, "utf-8");

			res.setName(strName);
		}	
		
		// Unlike the route's node list, stations arrive latitude first. GeoPoint also takes
		// latitude first, so the values pass straight through.
		lat_i = input.readLHInt();
		lon_i = input.readLHInt();	
		res.setPos(new GeoPoint(lat_i, lon_i));
		
		// fixed station type
		res.setType(0x4300);
		
		return res;
	}
	
	private BusRouteInfo readRoute(SolveVelInputStream input) throws IOException
	{
		BusRouteInfo res = new BusRouteInfo();
		//先存储的经度，后存储的纬度
		int lon = 0, lat = 0;
		int iTemp = 0;

		SBusRouteBaseInfo sBusRouteBaseInfo = new SBusRouteBaseInfo();		
		sBusRouteBaseInfo.setKind(input.readUnsignedByte());
		sBusRouteBaseInfo.setSort(input.readUnsignedByte());
		sBusRouteBaseInfo.setGuid(input.readLHInt());
		sBusRouteBaseInfo.setDirect(input.readUnsignedByte());
		sBusRouteBaseInfo.setLength(input.readLHInt());
		
		// The name length is read here, but the name bytes only follow the fixed fields below,
		// after the card flag.
		int nameLen = input.readUnsignedByte();
		sBusRouteBaseInfo.setStationCount(input.readLHShort());
		
		// Start and end times are fixed five-byte UTF-8 strings.
		byte[] bytestart = new byte[5];
		input.readFully(bytestart);
		String start_time = new String(bytestart, 0, 5, "utf-8");
		sBusRouteBaseInfo.setStartTime(start_time);
		
		byte[] bytestart_end = new byte[5];
		input.readFully(bytestart_end);
		String end_time = new String(bytestart_end, 0, 5, "utf-8");
		sBusRouteBaseInfo.setEndTime(end_time);
		
		sBusRouteBaseInfo.setTime(input.readLHShort());
		sBusRouteBaseInfo.setInterval(input.readLHShort());
		sBusRouteBaseInfo.setFullPrice(input.readLHShort());
		sBusRouteBaseInfo.setStartPrice(input.readLHShort());
		sBusRouteBaseInfo.setCardFlag(input.readUnsignedByte());
		
		res.setRouteInfo(sBusRouteBaseInfo);
		
		//bus line name
		if (nameLen > 0)
		{
			byte[] nameByte = new byte[nameLen];
			input.readFully(nameByte);
			String strName = new String(nameByte, 0, nameLen, "utf-8");

			sBusRouteBaseInfo.setName(strName);
		}	
		
		//bus node list
		List<GeoPoint> nodelist = new ArrayList<GeoPoint>();			
		// The first node is absolute. Each following node is a pair of short deltas, scaled by 32
		// and added to the running values. For example, start lon 1000 and lat 2000 with deltas 3
		// and -2 give lon 1096 and lat 1936.
		lon = input.readLHInt();
		lat = input.readLHInt();
		nodelist.add(new GeoPoint(lat,lon));	
		// realShortCount delta pairs follow, so the list holds one more point than this count.
		int realShortCount = input.readLHShort();
		for (int i = 0; i < realShortCount; i++)
		{
			iTemp = input.readLHShort();
			lon += iTemp * 32;
			iTemp = input.readLHShort();
			lat += iTemp * 32;
			nodelist.add(new GeoPoint(lat,lon));
		}
		res.setNodeList(nodelist);
		
		//bus station list
		int stationCnt = sBusRouteBaseInfo.getStationCount();
		// A negative station count leaves the station list unset, while zero sets an empty list.
		// Stations start right after the last node pair.
		if(stationCnt >= 0)
		{
			List<SBusStationInfo> stationList = new ArrayList<SBusStationInfo>();
			for (int i = 0; i < stationCnt; i++)
			{
				SBusStationInfo busStaionInfo = readStation(input);
				stationList.add(busStaionInfo);		
			}
			res.setStationList(stationList);
		}	
				
		return res;
	}	
}
