/*
 * Builds the request that submits a grade and text for one message to the comment URL, and reports
 * success as a Boolean. PttServiceClient.gradeComment creates it, runs it and reads the Boolean,
 * treating a missing value as false.
 */
package com.uu.engine.user.evaluation;

import com.uu.engine.http.RequestParams;
import com.uu.engine.http.TextRequest;
import com.uu.engine.user.JsonPutHelper;

import org.json.JSONObject;

final class CommentGradeRequest extends TextRequest{
	final PttServiceClient client;
	final String content;
	final long messageId;
	final int grade;
	CommentGradeRequest(PttServiceClient client, long messageId, int grade, String content)
	{
		this.client = client;
		this.messageId = messageId;
		this.grade = grade;
		this.content = content;
	}
	@Override
	public final RequestParams buildParams()
	{
		RequestParams params = new RequestParams();
		params.setUrl(client.commentUrl);
		params.setMethod(2);
		params.setHeaders(PttServiceClient.checkAuthState());
		JSONObject obj = new JSONObject();
		// message_id and grade go into the JSON body as decimal text, so 42 is sent as "42".
		JsonPutHelper.putIfNotNull("message_id", String.valueOf(messageId), obj);
		JsonPutHelper.putIfNotNull("grade", String.valueOf(grade), obj);
		JsonPutHelper.putIfNotNull("content", content, obj);
		params.setBody(obj.toString());
		return params;
	}
	
	@Override
	public final Object parseText(int status, String text)
	{
		// Only status 200 counts as success, so any other code, including other 2xx codes, yields
		// false.
		if(status == 200) return Boolean.valueOf(true);
		else return Boolean.valueOf(false);
	}
}
