/*
 * Asks the pay URL for a payment order for one goods id and payment method, and maps the JSON
 * reply field by field onto a PayOrder. PttServiceClient.getPayOrder runs it. PrepayRequest sends
 * the same body to the same URL and differs only in how it reads the reply.
 */
package com.uu.engine.user.evaluation;

import com.uu.engine.http.RequestParams;
import com.uu.engine.http.TextRequest;
import com.uu.engine.user.JsonGetter;
import com.uu.engine.user.JsonPutHelper;

import org.json.JSONObject;
import org.json.JSONTokener;

final class PayOrderRequest extends TextRequest{
	PayOrderRequest(PttServiceClient client, int goodsId, String method)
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
		// goods_id is sent as text, so 7 goes out as "7".
		JsonPutHelper.putIfNotNull("goods_id", String.valueOf(goodsId), obj);
		JsonPutHelper.putIfNotNull("method", method, obj);
		params.setBody(obj.toString());
		params.setMethod(2);
		params.setHeaders(PttServiceClient.checkAuthState());
		return params;
	}
	
	@Override
	public final Object parseText(int status, String text) {

		return parsePayOrder(status, text);
	}

	
	private static PayOrder parsePayOrder(int status, String text)
	{
		PayOrder pay = new PayOrder();
		pay.setStatusCode(status);
		if(status == 200)
		{
			try {
				JSONTokener json = new JSONTokener(text);
				// A reply that is not a JSON object fails this cast, the catch prints it, and the
				// PayOrder comes back with only its status.
				JSONObject obj = (JSONObject) json.nextValue();
				if(obj != null)
				{
					// If any read below throws, the fields after it stay null.
					pay.setBody(JsonGetter.getString("body", obj));
					pay.setNotifyUrl(JsonGetter.getString("notify_url", obj));
					pay.setOutTradeNo(JsonGetter.getString("out_trade_no", obj));
					pay.setPartner(JsonGetter.getString("partner", obj));
					pay.setSeller(JsonGetter.getString("seller", obj));
					pay.setSign(JsonGetter.getString("sign", obj));
					pay.setSignType(JsonGetter.getString("sign_type", obj));
					pay.setSubject(JsonGetter.getString("subject", obj));
				}
			}
			catch(Exception e) { e.printStackTrace(); }
			
		}
		return pay;
	}

	
	final int goodsId;
	
	final String method;
	
	final PttServiceClient client;
}
