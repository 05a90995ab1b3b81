/*
 * Searches bus lines by name within an area. execute builds a query string whose prefix and mode
 * depend on the request's uri type, sends it through NetManager with a callback, and decodes the
 * binary reply into a BusLineResult. That result lists the basic record of each matching line. The
 * listener receives 0 with a result, 2 when nothing could be decoded, and 3 when no stream arrived
 * or sending failed. The paging values from the request are passed through unchanged.
 */
package com.solvevel.android.search.bus;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.NetManager;
import com.solvevel.android.net.util.NetCallback;
import com.solvevel.android.search.Search;
import com.solvevel.android.search.beans.BusLineReqInfo;
import com.solvevel.android.search.beans.BusLineResult;
import com.solvevel.android.search.beans.SBusRouteBaseInfo;
import com.solvevel.android.search.beans.SSelectedBusResult;
import com.solvevel.android.search.beans.SolveVelInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class BusLineQuery
{
	private Search.ISearchListener searchListener = null;
	private BusLineReqInfo reqInfo = null;
	
	public BusLineQuery(BusLineReqInfo req,Search.ISearchListener listener)
	{
		this.reqInfo = req;
		this.searchListener = listener;
	}
	
	public void execute()
	{
		try
		{
			final String url = buildUrl(reqInfo);
			if(url == null && searchListener != null)
			{
				searchListener.onGetBusLineResult(reqInfo,null,65535);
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
						searchListener.onGetBusLineResult(reqInfo, null, 3);
						return;
					}		
					
					BusLineResult result = null;
					try
					{
						// An IOException from a short or malformed stream is only logged, so the
						// null result is reported as code 2.
						result = parseResult(reqInfo,response);
					}
					catch(IOException e)
					{
						PrintLog.e("solvevel", Log.getStackTraceString(e));
					}
					
					if(result != null)
					{
						if(searchListener != null)
							searchListener.onGetBusLineResult(reqInfo, result, 0);
					}
					else
					{
						if(searchListener != null)
							searchListener.onGetBusLineResult(reqInfo, null, 2);
					}
						
				}
			});
		}
		catch(Exception e)
		{
			if(searchListener != null)
				searchListener.onGetBusLineResult(reqInfo, null, 3);
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}

	}
	
	private String buildUrl(BusLineReqInfo req) throws UnsupportedEncodingException
	{
		StringBuffer request = new StringBuffer();
		
		// Uri types 2 and 3 share one prefix and type 1 uses another. Any other type gets no
		// prefix.
		if(req.getUriType() == 2 || req.getUriType() == 3)
		{
			request.append("10060001");
		}
		else if(req.getUriType() == 1)
		{
			request.append("10060003");
		}
		
		// A nonzero city code takes precedence over the position. The position is used only when
		// both coordinates are nonzero, and when neither applies no area is sent.
		if(req.getCityCode() != 0)
		{
			request.append("admincode=" + URLEncoder.encode(req.getCityCode() + "", "utf-8"));
		}
		else if(req.getPosition() != null && req.getPosition().getLongitude() != 0 && req.getPosition().getLatitude() != 0)
		{
			request.append("lon=" + URLEncoder.encode(req.getPosition().getLongitude()+ "", "utf-8")); 
			request.append("&lat=" + URLEncoder.encode(req.getPosition().getLatitude()+ "", "utf-8")); 
		}
		
		// Types 1 and 2 search by name and type 3 gets by name, each with the same name, page and
		// limit parameters. For example, type 3 with city code 0 and no position gives the shared
		// prefix followed directly by &mode=get&linename=...&page=...&limit=....
		if(req.getUriType() == 2 || req.getUriType() == 1)
		{
			request.append("&mode=search"); 
			request.append("&linename=" +  URLEncoder.encode(req.getName(), "utf-8")); 
			request.append("&page=" +  URLEncoder.encode(req.getPageStart()  + "", "utf-8"));
			request.append("&limit=" + URLEncoder.encode(req.getPageCnt() + "", "utf-8"));
		}
		else if(req.getUriType() == 3)
		{
			request.append("&mode=get"); 
			request.append("&linename=" + URLEncoder.encode(req.getName(), "utf-8")); 
			request.append("&page=" + URLEncoder.encode(req.getPageStart() + "", "utf-8")); 
			request.append("&limit=" + URLEncoder.encode(req.getPageCnt() + "", "utf-8")); 
		}
		
		return request.toString();
	}
	
	private BusLineResult parseResult(BusLineReqInfo reqInfo,InputStream response) throws IOException
	{
		BusLineResult res = null;
		SolveVelInputStream input = new SolveVelInputStream(response);
		// Only a leading 0 byte marks data. A zero line count or zero total also yields null.
		int response_type = input.readByte();
		if(response_type == 0)
		{
			short linecnt = input.readLHShort();
			int totalCnt = input.readLHInt();
			if(linecnt != 0 && totalCnt != 0)
			{
				res = new BusLineResult();
				// For any other uri type, an empty BusLineResult is still returned and reported as
				// code 0.
				if(reqInfo.getUriType() == 2 || reqInfo.getUriType() == 3 || reqInfo.getUriType() == 1)
				{
					SSelectedBusResult selectedBusResult = new SSelectedBusResult();
					// The reported total is capped at 128, so 300 becomes 128 while 50 stays 50.
					// The number of records read comes from the header's line count and does not
					// depend on this cap.
					if(totalCnt <= 128)
					{
						selectedBusResult.setTotalCnt(totalCnt);
					}
					else
					{
						selectedBusResult.setTotalCnt(128);
					}

					List<SBusRouteBaseInfo> routeList = new ArrayList<SBusRouteBaseInfo>();
					for(int i = 0; i < linecnt; i++)
					{
						SBusRouteBaseInfo sBusRouteBaseInfo = readRouteBase(input);
						routeList.add(sBusRouteBaseInfo);
					}
					selectedBusResult.setBusRouteBaseInfos(routeList);
					res.setSelectedRouteResult(selectedBusResult);
				}
			}	
		}
		return res;
	}
	
	private SBusRouteBaseInfo readRouteBase(SolveVelInputStream input) throws IOException
	{
		SBusRouteBaseInfo res = new SBusRouteBaseInfo();
		res.setKind(input.readUnsignedByte());
		res.setSort(input.readUnsignedByte());
		res.setGuid(input.readLHInt());
		res.setDirect(input.readUnsignedByte());
		res.setLength(input.readLHInt());
		
		// This has the same fixed layout as the route header in the detail reply. The name length
		// is read here, its bytes come last after the card flag, and the next record starts right
		// after them.
		int nameLen = input.readUnsignedByte();
		res.setStationCount(input.readLHShort());
		
		// Start and end times are fixed five-byte UTF-8 strings.
		byte[] bytestart = new byte[5];
		input.readFully(bytestart);
		String start_time = new String(bytestart, 0, 5, "utf-8");
		res.setStartTime( start_time);
		
		byte[] bytestart_end = new byte[5];
		input.readFully(bytestart_end);
		String end_time = new String(bytestart_end, 0, 5, "utf-8");
		res.setEndTime(end_time);
		
		res.setTime(input.readLHShort());
		res.setInterval(input.readLHShort());
		res.setFullPrice(input.readLHShort());
		res.setStartPrice(input.readLHShort());
		res.setCardFlag(input.readUnsignedByte());
		
		if (nameLen > 0)
		{
			byte[] nameByte = new byte[nameLen];
			input.readFully(nameByte);
			String strName = new String(nameByte, 0, nameLen, "utf-8");

			res.setName(strName);
		}	
		
		return res;
	}
}
