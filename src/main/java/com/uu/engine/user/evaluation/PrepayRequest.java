/*
 * Asks the pay URL for prepay data for one goods id and payment method, and packs the reply into a
 * ServerMessage. PttServiceClient.getPrepayInfo runs it. The request is built exactly as in
 * PayOrderRequest, and only the parsing differs.
 */
package com.uu.engine.user.evaluation;

import com.uu.engine.http.RequestParams;
import com.uu.engine.http.TextRequest;
import com.uu.engine.user.JsonGetter;
import com.uu.engine.user.JsonPutHelper;

import org.json.JSONObject;
import org.json.JSONTokener;

final class PrepayRequest extends TextRequest{
	PrepayRequest(PttServiceClient client, int goodsId, String method)
	{
		this.client = client;
		this.goodsId = goodsId;
		this.method = method;
	}
	@Override
	public final RequestParams buildParams()
	{
		RequestParams params = new RequestParams();
		params.setUrl(client.payUrl);
		JSONObject obj = new JSONObject();
		JsonPutHelper.putIfNotNull("goods_id", String.valueOf(goodsId), obj);
		JsonPutHelper.putIfNotNull("method", method, obj);
		params.setBody(obj.toString());
		params.setMethod(2);
		params.setHeaders(PttServiceClient.checkAuthState());
		return params;
	}
	
	@Override
	public final Object parseText(int status, String text) {

		return parsePrepayInfo(status, text);
	}

	
	private static ServerMessage parsePrepayInfo(int status, String text)
	{
		ServerMessage result = new ServerMessage();
		// The HTTP status goes into code, and it is the only field set for a non-200 reply or for
		// a body that does not parse.
		result.setCode(status);
		if(status == 200)
		{
			try {
				JSONTokener json = new JSONTokener(text);
				JSONObject obj = (JSONObject) json.nextValue();
				if(obj != null)
				{
					// The prepay keys are stored in ServerMessage fields with other names: appid
					// in title, prepayid in summary, partnerid in url, noncestr in description,
					// package in author, timestamp in date and sign in extra. Readers must use
					// this mapping.
					result.setTitle(JsonGetter.getString("appid", obj));
					result.setSummary(JsonGetter.getString("prepayid", obj));
					result.setUrl(JsonGetter.getString("partnerid", obj));
					result.setDescription(JsonGetter.getString("noncestr", obj));
					result.setAuthor(JsonGetter.getString("package", obj));
					// timestamp is stored as read, without the factor of 1000 that other parsers
					// in this package apply to times.
					result.setDate(JsonGetter.getLong("timestamp", obj));
					result.setExtra(JsonGetter.getString("sign", obj));
				}
			}
			catch(Exception e) { e.printStackTrace(); }
			
		}
		return result;
	}

	
	final int goodsId;
	
	final String method;
	
	final PttServiceClient client;
}
