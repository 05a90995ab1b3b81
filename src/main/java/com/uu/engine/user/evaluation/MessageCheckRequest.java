/*
 * Builds the request that checks a single message by id, placing the id both in the URL and in a
 * JSON body. PttServiceClient.isMessageMissing runs it and decides from the response status and
 * error alone.
 */
package com.uu.engine.user.evaluation;

import com.uu.engine.http.RequestParams;
import com.uu.engine.http.TextRequest;
import com.uu.engine.user.JsonPutHelper;

import org.json.JSONObject;

final class MessageCheckRequest extends TextRequest{
	final PttServiceClient client;
	final long messageId;
	MessageCheckRequest(PttServiceClient client, long messageId)
	{
		this.client = client;
		this.messageId = messageId;
	}
	@Override
	public final RequestParams buildParams()
	{
		RequestParams params = new RequestParams();
		// messageUrlFormat has one %s slot, so id 42 ends the path with /messages/42/.
		params.setUrl(String.format(client.messageUrlFormat, messageId));
		params.setMethod(0);
		params.setHeaders(PttServiceClient.checkAuthState());
		JSONObject obj = new JSONObject();
		JsonPutHelper.putIfNotNull("message_id", String.valueOf(messageId), obj);
		params.setBody(obj.toString());
		return params;
	}
	
	@Override
	public final Object parseText(int status, String text)
	{
		// The body is not parsed, and the value is false for every status.
		return  Boolean.valueOf(false);
		
	}

}
