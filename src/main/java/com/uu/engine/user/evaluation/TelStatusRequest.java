/*
 * Posts the user's location to the verify URL and reads the service state back into an
 * EvaluationItem whose general-purpose fields are reused: total holds the HTTP status, positive
 * holds service_status, message holds ptt_tel, status holds is_service, neutral holds num,
 * negative holds is_renew, and timestamp holds the expiry time. PttServiceClient.getTelStatus runs
 * it. Parse errors are printed and swallowed, so a partly filled item can come back.
 */
package com.uu.engine.user.evaluation;

import com.uu.engine.http.RequestParams;
import com.uu.engine.http.TextRequest;
import com.uu.engine.user.JsonGetter;
import com.uu.engine.user.JsonPutHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class TelStatusRequest extends TextRequest{
	final PttServiceClient client;
	final double latitude, longitude;
	
	TelStatusRequest(PttServiceClient client, double latitude, double longitude)
	{
		this.client = client;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	@Override
	public final RequestParams buildParams() throws JSONException
	{
		RequestParams params = new RequestParams();
		params.setUrl(client.verifyUrl);
		params.setMethod(2);
		params.setHeaders(PttServiceClient.checkAuthState());
		JSONObject obj = new JSONObject();
		JSONObject location = new JSONObject();
		// The coordinates are sent as text inside a nested location object, such as
		// {"location":{"lat":"30.5","lon":"120.25"}}.
		JsonPutHelper.putIfNotNull("lat", Double.toString(latitude), location);
		JsonPutHelper.putIfNotNull("lon", Double.toString(longitude), location);
		// put on a JSONObject declares JSONException, and buildParams passes it on.
		obj.put("location", location);
		params.setBody(obj.toString());
		return params;
	}
	
	@Override
	public final Object parseText(int status, String text)
	{
		return parseTelStatus(status, text);
	}

	private static EvaluationItem parseTelStatus(int status, String text)
	{	
		EvaluationItem item = new EvaluationItem();
		// total is set to the HTTP status for every reply, and the other fields are read only for
		// status 200.
		item.setTotal(status);
		if(status == 200)
		{
			try 
			{
				JSONTokener tokener = new JSONTokener(text);
				JSONObject obj = (JSONObject) tokener.nextValue();
				if(obj!=null)
				{
					// service_status is stored first because the branch below uses it to choose
					// which data fields to read.
					item.setPositive(JsonGetter.getInt("service_status", obj));
					if(obj.has("data"))
					{
						JSONObject data = obj.getJSONObject("data");
						if(data != null)
						{
							// Service status 0 or 2 reads the expiry and renewal fields. Status 1
							// reads num into neutral instead. Any other status leaves data unread.
							if(!(item.getPositive() == 0 || item.getPositive() == 2))
							{
								if(item.getPositive() == 1)
								{
									item.setMessage(JsonGetter.getString("ptt_tel", data));
									item.setNeutral(JsonGetter.getInt("num", data));
									item.setStatus(JsonGetter.getInt("is_service", data));
								}
							}
							else 
							{
								item.setMessage(JsonGetter.getString("ptt_tel", data));
								// expire_date is multiplied by 1000, so 1700 becomes 1,700,000.
								item.setTimestamp(JsonGetter.getLong("expire_date", data) * 1000L);
								item.setNegative(JsonGetter.getInt("is_renew", data));
								item.setStatus(JsonGetter.getInt("is_service", data));
								
							}
						}	
					}
				}
			} catch (Exception e) { e.printStackTrace(); }
		}
		return item;
	} 
	
	
}
