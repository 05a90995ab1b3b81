/*
 * Builds the request for a single POI correction by id. The URL path and the credentials are
 * chosen from the owner's terminal flag.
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

final class PoiCorrectionRequest extends ApiRequest
{
	final String poiId;
	
	final CorrectionRequest owner;
	
	PoiCorrectionRequest(final CorrectionRequest owner, final String poiId)
	{
		super();
		this.owner = owner;
		this.poiId = poiId;
	}
	
	@Override
	public final RequestParams buildParams()
	{
		final RequestParams params = new RequestParams();
		String url = null;
		final ArrayList<Header> headers = new ArrayList<Header>();
		// A terminal owner is identified by app key and device uuid under the terminals path.
		// Otherwise the access token goes in an Authorization header under the plain path.
		if (this.owner.terminal)
		{
			url = this.owner.getUgcUrl() + "/terminals/corrections/pois/%s";
			headers.add(new BasicHeader("X-TORDAVIK-APP-KEY", GlobalApplication.appKey));
			headers.add(new BasicHeader("X-TORDAVIK-APP-UUID", DeviceInfo.getInstance().getUuid()));
		}
		else
		{
			url = this.owner.getUgcUrl() + "/corrections/pois/%s";
			headers.add(new BasicHeader("Authorization", "token " + LoginManager.getInstance().getAccessToken()));
		}
		// The poi id fills the %s as given, without URL encoding. For example, id 42 gives a path
		// ending in /corrections/pois/42.
		params.setUrl(String.format(url, new Object[] { this.poiId }));
		params.setMethod(0);
		// What owner.addHeaders returns, not the local list itself, is what gets set.
		params.setHeaders(this.owner.addHeaders(headers));
		return params;
	}
}
