/*
 * Fetches the goods list from the settings URL and parses it into a GoodsListResponse of OrderItem
 * entries plus the server time. PttServiceClient.getGoodsList runs it. Unlike the comment sync,
 * parse errors are printed and swallowed, so parseText always returns a response object that
 * carries at least the HTTP status.
 */
package com.uu.engine.user.evaluation;

import com.uu.engine.http.RequestParams;
import com.uu.engine.http.TextRequest;
import com.uu.engine.user.JsonGetter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

final class GoodsListRequest extends TextRequest{
	final PttServiceClient client;
	
	GoodsListRequest(PttServiceClient client)
	{
		this.client = client;
	}
	@Override
	public final RequestParams buildParams()
	{
		RequestParams params = new RequestParams();
		params.setUrl(client.settingsUrl);
		params.setMethod(3);
		params.setHeaders(PttServiceClient.checkAuthState());
		return params;
	}
	
	@Override
	public final Object parseText(int status, String text)
	{

		return parseGoodsList(status, text);
	}

	
	private static GoodsListResponse parseGoodsList(int status, String text)
	{	
		GoodsListResponse result = new GoodsListResponse();
		result.setStatusCode(status);
		if(status == 200)
		{
			try {
				JSONTokener json = new JSONTokener(text);
				JSONObject obj = (JSONObject) json.nextValue();
				if(obj != null)
				{
					// service_time is kept as text and is set before the results are read, so it
					// survives a later parse failure.
					if(obj.has("service_time"))
						result.setServiceTime(obj.getString("service_time"));
					if(obj.has("results"))
					{
						String results = obj.getString("results");
						if(results != null && !"".equals(results))
						{
							JSONTokener resultsTokener = new JSONTokener(results);
							JSONArray array = (JSONArray) resultsTokener.nextValue();
							// An empty array leaves items null rather than an empty list, so
							// callers must handle null.
							if(array != null && array.length() > 0)
							{
								ArrayList goods =  new ArrayList();
								for(int counter = 0; counter < array.length(); counter++)
								{
									JSONObject order = array.getJSONObject(counter);
									OrderItem itemT = new OrderItem();
									if(order != null)
									{
										itemT.setMessage(JsonGetter.getString("msg", order));
										itemT.setPrice(JsonGetter.getString("price", order));
										itemT.setCount(JsonGetter.getInt("count", order));
										itemT.setGoodsId(JsonGetter.getInt("goods_id", order));
										goods.add(itemT);
									}
								}
								// The list is attached only after the loop finishes, so a failure
								// on any entry leaves items null instead of half filled.
								result.setItems(goods);
							}
						}
					}
				}
			}
			catch(Exception e) { e.printStackTrace(); }
		}
		return result;
	}
}
