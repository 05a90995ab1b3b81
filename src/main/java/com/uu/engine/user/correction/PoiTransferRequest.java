/*
 * Sends a ready-made payload string to the POI transfer endpoint, with the access token and the
 * app key and device uuid headers together.
 */
package com.uu.engine.user.correction;

import com.uu.engine.http.ApiRequest;
import com.uu.engine.http.RequestParams;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.device.DeviceInfo;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

final class PoiTransferRequest extends ApiRequest
{
	final String payload;
	
	final CorrectionRequest owner;
	
	PoiTransferRequest(final CorrectionRequest owner,final String payload)
	{
		super();
		this.owner = owner;
		this.payload = payload;
	}
	
	@Override
	public final RequestParams buildParams()
	{
		final RequestParams params = new RequestParams();
		String url = null;
		// Unlike the single-correction and list requests, this one does not branch on the owner's
		// terminal flag. All three headers always go out.
		url = this.owner.getUgcUrl() + "/corrections/pois/transfer";
		final ArrayList<Header> headers = new ArrayList<Header>();
		headers.add(new BasicHeader("Authorization", "token " + LoginManager.getInstance().getAccessToken()));
		headers.add(new BasicHeader("X-TORDAVIK-APP-KEY", GlobalApplication.appKey));
		headers.add(new BasicHeader("X-TORDAVIK-APP-UUID", DeviceInfo.getInstance().getUuid()));
		params.setUrl(url);
		// The payload is sent exactly as passed in; this class neither builds nor checks it.
		params.setBody(payload);
		params.setMethod(2);
		params.setHeaders(this.owner.addHeaders(headers));
		return params;
	}
}
