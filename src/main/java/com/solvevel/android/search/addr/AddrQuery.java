/*
 * Reverse-geocodes one position. execute builds a query string from the request's coordinates,
 * fetches the response bytes synchronously through NetManager, parses the flat JSON reply into an
 * AddrInfo and hands it to the listener on the calling thread. Each outcome is reported through
 * onGetAddrResult with a status code: 0 with the result, 65535 when no query can be built, 3 for
 * an empty response or an unexpected failure, and 2 for an unparsable or refused reply.
 */
package com.solvevel.android.search.addr;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.NetManager;
import com.solvevel.android.search.Search;
import com.solvevel.android.search.beans.AddrInfo;
import com.solvevel.android.search.beans.AddressComponent;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AddrQuery
{
	private Search.ISearchListener searchListener = null;
	private AddrRequire request = null;
	
	/**
	 * These are the keys of the flat JSON reply that parseAddr reads. A nonzero value under
	 * "message" is treated as a refusal.
	 */
	private final String keyMessage = "message";
	private final String keyAdminCode = "admin_code";
	private final String keyProvince = "province";
	private final String keyCity = "city";
	private final String keyDist = "dist";
	
	public AddrQuery(AddrRequire request,Search.ISearchListener listener)
	{
		this.request = request;
		this.searchListener = listener;
	}
	
	public void execute()
	{
		try
		{
			// buildUrl returns null when the longitude or latitude is not positive, for example
			// longitude 0. That case is reported as 65535 without any network call.
			String url = buildUrl(request);
			if(url == null)
			{
				if(searchListener != null)
				{
					searchListener.onGetAddrResult(null,65535);
				}
				return;
			}
			
			byte[] result = NetManager.getInstance().requestBytes(url);
			if(result == null || result.length == 0)
			{
				if(searchListener != null)
				{
					searchListener.onGetAddrResult(null, 3);
				}
				return;
			}
			
			// A null from parseAddr means the reply carried a nonzero message. A missing "message"
			// key throws JSONException instead, and both cases end as code 2.
			AddrInfo info = parseAddr(result);
			if(info != null)
			{
				// The reply holds no coordinates, so the queried position is copied onto the
				// result.
				info.setPoint(request.getPosition());
				if(searchListener != null)
				{
					searchListener.onGetAddrResult(info, 0);
				}
			}
			else
			{
				if(searchListener != null)
				{
					searchListener.onGetAddrResult(null, 2);
				}
			}
		}
		catch(JSONException e)
		{
			if(searchListener != null)
			{
				searchListener.onGetAddrResult(null, 2);
			}
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
		catch(Throwable e)
		{
			// Any other failure is reported as code 3. This includes a ClassCastException when the
			// reply is not a JSON object, an encoding failure or a network exception.
			if(searchListener != null)
			{
				searchListener.onGetAddrResult(null, 3);
			}
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
	}
	
	public String buildUrl(AddrRequire request) throws UnsupportedEncodingException
	{
		String url = null;
		
		GeoPoint gp = request.getPosition();
		if(gp.getLongitude() > 0 && gp.getLatitude() > 0 )
		{
			//有效的经纬度
			url = new String("10030002");
			// Longitude comes first. The "lon,lat" pair is URL-encoded as one value, so the comma
			// is sent as %2C, and the type filter is appended only when requested.
			url = url + "pos=" + URLEncoder.encode(gp.getLongitude() + "" + "," + gp.getLatitude() + "", "utf-8"); 
			if(request.isRequireDist())
			{
				url = url +"&what=type:"+1;
			}
		}
		
		return url;
	}
	
	/**
	 * 解析逆地理编码
	 * @param result	请求返回的结果数据
	 * @return 地址信息，若为空，则解析出错
	 * @throws JSONException
	 */
	public AddrInfo parseAddr(byte[] result) throws JSONException
	{
		AddrInfo rs = null;
		
		// The bytes are decoded with the platform default charset.
		String json  = new String(result); 
		
		JSONTokener jsonParser = new JSONTokener(json); 
		// The cast requires the top-level JSON value to be an object.
		JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
		
		int error = jsonObj.getInt(keyMessage);
		if(error != 0)
		{
			return rs;
		}
					
		rs = new AddrInfo();
		rs.setAdmin_code(JsonUtils.optInt(jsonObj,keyAdminCode,0));
		
		AddressComponent component = new AddressComponent();
		component.setProvince(JsonUtils.optString(jsonObj,keyProvince,""));
		component.setCity(JsonUtils.optString(jsonObj,keyCity,""));
		component.setDistrict(JsonUtils.optString(jsonObj,keyDist,""));
		rs.setAddressComponents(component);
		return rs;
	}
}
