/*
 * Shared base for the API clients: it supplies the common request headers, caches the collect
 * server URL on first use, and wraps both executors so that a 403 reply triggers a relogin through
 * LoginManager after the call finishes.
 */
package com.uu.engine.user.poi;

import com.solvevel.android.config.Configure;
import com.uu.engine.http.ApiClient;
import com.uu.engine.http.ApiRequest;
import com.uu.engine.http.ApiResponse;
import com.uu.engine.http.ResultResponse;
import com.uu.engine.http.TextRequest;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.model.Contact;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;

public class BaseApiRequest extends ApiClient
{
	public final String relNext = "next";
	protected String collectUrl = null;

	private static boolean checkAuthState() {
		Contact user = LoginManager.getInstance().relogin();
		return user != null && user.getMapItem() != null && user.getMapItem().isSuccess();
	}


	/**
	 * Appends to the list passed in, or to a new list when it is null; PlaceService and PoiRequest
	 * call this first and then add their Authorization header.
	 */
	public ArrayList addHeaders(ArrayList result) {
		if (result == null) {
			result = new ArrayList();
		}

		result.add(new BasicHeader("Accept", "application/vnd.tordavik.v2+json"));
		result.add(new BasicHeader("Connection", "keep-alive"));

		result.add(new BasicHeader("User-Agent", GlobalApplication.appName + " v" + GlobalApplication.versionName));

		return result;
	}

	@Override
	public final void executeText(TextRequest req, ResultResponse res) {
		super.executeText(req, res);
		// The relogin runs after the response is filled, so the caller still sees the 403, and the
		// relogin's outcome is not returned.
		if (res != null && res.getStatus() != null && res.getStatus().getCode() == 403)
		{
			checkAuthState();
		}
	}

	@Override
	public final void execute(ApiRequest req, ApiResponse res) {
		super.execute(req, res);
		if (res != null && res.getStatus() != null && res.getStatus().getCode() == 403)
		{
			checkAuthState();
		}
	}

	public String getCollectUrl() {
		// Read once from the configuration and cached
		synchronized (BaseApiRequest.class) {
			if (collectUrl == null) {
				Configure configure = Configure.getConfigure();
				collectUrl = configure.getCollect_url();
			}
		}

		return collectUrl;
	}
}
