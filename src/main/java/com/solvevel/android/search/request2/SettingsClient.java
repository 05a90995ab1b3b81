/*
 * Fetches a single setting value over HTTP GET from the product settings URL given by Configure.
 * Returns the first line of a 200 response body, or null otherwise.
 */
package com.solvevel.android.search.request2;

import com.solvevel.android.config.Configure;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class SettingsClient {

	public String fetchSetting(String setting) {
		String productURL = Configure.getConfigure().getProductSettingURL();
		// The setting name is appended as is, without URL encoding.
		String settingURL = productURL + "/settings/get_setting/" + setting;
		HttpGet request;
		String value = null;
		HttpClient httpClient = null;
		try {
			request = new HttpGet(settingURL);
			httpClient = new DefaultHttpClient();
			HttpParams httpParameters = new BasicHttpParams();
			// Connection and read timeouts are both 15 seconds.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
			HttpConnectionParams.setSoTimeout(httpParameters, 15000);

			request.setParams(httpParameters);
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				InputStreamReader reader;
				reader = new InputStreamReader(response.getEntity().getContent());
				BufferedReader buf = new BufferedReader(reader);
				// Only the first line is kept; an empty body also gives null.
				value = buf.readLine();
				buf.close();
			}
		} catch (Throwable e) {
			// Any failure, including a timeout, leaves value null.
			e.printStackTrace();
		} finally {
			// Shutting down the connection manager releases its connections whether or not the
			// request succeeded.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return value;
	}
}
