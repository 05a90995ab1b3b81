/*
 * Builds a request with no body against the message list URL for
 * PttServiceClient.hasMissingMessageId, which reads only the response status and error.
 */
package com.uu.engine.user.evaluation;

import com.uu.engine.http.RequestParams;
import com.uu.engine.http.TextRequest;

final class MessagesCheckRequest extends TextRequest{
	final PttServiceClient client;
	MessagesCheckRequest(PttServiceClient client)
	{
		this.client = client;
	}
	@Override
	public final RequestParams buildParams()
	{
		RequestParams params = new RequestParams();
		params.setUrl(client.messagesUrl);
		params.setMethod(0);
		params.setHeaders(PttServiceClient.checkAuthState());
		return params;
	}
	@Override
	public final Object parseText(int status, String text)
	{
		// The value is false for every status because the caller does not read it.
		return  Boolean.valueOf(false);
		
	}
}
