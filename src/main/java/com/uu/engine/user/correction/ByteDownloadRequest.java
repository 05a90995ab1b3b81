/*
 * Downloads the body at one fixed URL as raw bytes, with headers supplied by the owning
 * CorrectionRequest.
 */
package com.uu.engine.user.correction;

import com.uu.engine.http.BinaryRequest;
import com.uu.engine.http.RequestParams;

final class ByteDownloadRequest extends BinaryRequest
{
	final String url;
	
	final CorrectionRequest owner;
	
	ByteDownloadRequest(final CorrectionRequest owner, final String url)
	{
		super();
		this.owner = owner;
		this.url = url;
	}
	
	@Override
	public final RequestParams buildParams()
	{
		final RequestParams params = new RequestParams();
		params.setUrl(this.url);
		params.setMethod(3);
		// Passes null rather than a list of its own, unlike the other requests here, which pass
		// auth headers.
		params.setHeaders(this.owner.addHeaders(null));
		return params;
	}
	
	@Override
	public final Object parseBytes(final int statusCode, final byte[] responseBytes)
	{
		// The status code is ignored, so the bytes are returned whatever the status.
		return responseBytes;
	}
}
