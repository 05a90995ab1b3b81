/*
 * Fetches one page of comments from a given URL and turns the JSON body into a CommentSync.
 * PttServiceClient.fetchAllPages creates one request per page as it follows next links. Parsing
 * reads the parent client's timestamp field, so getCommentsSince must set that field before any
 * page is parsed. Comments come from the results array and removed ids come from the deleted
 * array.
 */
package com.uu.engine.user.evaluation;

import com.uu.engine.http.RequestParams;
import com.uu.engine.http.TextRequest;
import com.uu.engine.user.JsonGetter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class CommentSyncRequest extends TextRequest{
	final PttServiceClient client;
	final String url;
	
	CommentSyncRequest(PttServiceClient client, String url)
	{
		this.client = client;
		// url is the full page address: either the first section URL or a next link taken from the
		// previous page's headers.
		this.url = url;
	}
	@Override
	public final RequestParams buildParams()
	{
		RequestParams params = new RequestParams();
		params.setUrl(url);
		params.setMethod(3);
		params.setHeaders(PttServiceClient.checkAuthState());
		return params;
	}
	
	@Override
	public final Object parseText(int status, String text) throws JSONException
	{

		return parseCommentSync(status, text);
	}

	
	/**
	 * Only a 200 response is parsed. A failure partway through throws, so the page fails whole
	 * rather than passing the comments and timestamp read so far as a success; timestamp stays 0
	 * when it is absent.
	 */
	private CommentSync parseCommentSync(int status, String text) throws JSONException
	{	
		CommentSync coms = new CommentSync();
		coms.setStatusCode(status);
		if(status == 200)
		{
			try {
				JSONTokener json = new JSONTokener(text);
				JSONObject obj = (JSONObject) json.nextValue();
				if(obj != null)
				{
					if(obj.has("timestamp"))
						coms.setTimestamp(obj.getDouble("timestamp"));
					if(obj.has("results"))
					{
						// results is read as text and then parsed a second time as a JSON array,
						// and an empty text leaves the comment list empty.
						String results = obj.getString("results");
						if(results != null && !"".equals(results))
						{
							JSONTokener resultsTokener = new JSONTokener(results);
							// A value that is not an array makes this cast throw, and the catch
							// below turns that into a JSONException for the whole page.
							JSONArray array = (JSONArray) resultsTokener.nextValue();
							if(array != null)
							{
								for(int counter = 0; counter < array.length(); counter++)
								{
									JSONObject order = array.getJSONObject(counter);
									Comment comment = new Comment();
									if(order != null)
									{
										comment.setContent(JsonGetter.getString("content", order));
										comment.setEvalStatus(JsonGetter.getInt("eval_status", order));
										if(order.has("location"))
										{
											JSONObject location = order.getJSONObject("location");
											if(location != null)
											{
												// Degrees are multiplied by 2560 × 3600 = 9,216,000
												// and truncated toward zero, so 1.5 becomes
												// 13,824,000; 180 degrees gives 1,658,880,000, which
												// still fits in an int.
												comment.setLatitude((int)(JsonGetter.getDouble("lat", location) * 2560d * 3600d));
												comment.setLongitude((int) (JsonGetter.getDouble("lon", location) * 2560d * 3600d));
											}
										}
										// send_date is multiplied by 1000, so 1700 becomes
										// 1,700,000.
										comment.setSendDate(JsonGetter.getLong("send_date", order) * 1000);
										comment.setSender(JsonGetter.getLong("sender", order));
										comment.setUid(JsonGetter.getLong("uid", order));
										// The client's timestamp holds the since value of the
										// current sync. Only a sync from 0 marks its comments with
										// source 1; otherwise source stays 0.
										if(client.timestamp == 0)
										{
											comment.setSource(1);
										}
										coms.getComments().add(comment);
									}
								}
							}
						}
					}	
					if(obj.has("deleted"))
					{
						String deleteds = obj.getString("deleted");
						JSONTokener tokenTemp = new JSONTokener(deleteds);
						JSONArray array = (JSONArray) tokenTemp.nextValue();
						if(array != null)
						{
							for(int counter = 0; counter < array.length(); counter++)
							{
								// Each deleted entry must read as a long, and one that does not
								// throws and fails the page.
								coms.getDeletedIds().add(array.getLong(counter));
							}
						}
					}
				}
			}
			catch (Exception e) { e.printStackTrace(); throw new JSONException(e.toString()); }
		}
		return coms;
	} 
}
