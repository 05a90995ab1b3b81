package com.solvevel.android.auth;

import com.solvevel.android.config.Configure;
import com.solvevel.android.net.http.HttpFetcher;
import com.solvevel.android.net.http.HttpResponseResult;

/**
 * Holds the access token sent in the Authorization header. The token is fetched from the token
 * URL of the config (use_token_url) the first time it is asked for.
 */
public class AuthHolder {

	private static final AuthHolder instance = new AuthHolder();

	private String token;

	private AuthHolder() {
	}

	public static AuthHolder getInstance() {
		return instance;
	}

	public synchronized String getToken() {
		if (token == null) {
			String url = Configure.getConfigure().getUsrTokenURL();
			if (url != null) {
				HttpResponseResult result = new HttpFetcher().fetch(url, "UTF-8");
				if (result != null && result.isOk() && result.getBody() != null) {
					token = result.getBody().trim();
				}
			}
		}
		return token;
	}
}
