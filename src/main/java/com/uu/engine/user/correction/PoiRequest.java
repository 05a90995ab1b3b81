/*
 * Builds the request that sends one POI correction's JSON body to the server, addressed by its
 * key. buildParams picks the terminal or user path from the owning CorrectionRequest, adds either
 * the app key and device id headers or the user's access token, then appends the shared headers
 * from CorrectionRequest.addHeaders.
 */
package com.uu.engine.user.correction;

import com.uu.engine.http.ApiRequest;
import com.uu.engine.http.RequestParams;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.device.DeviceInfo;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;

/**
 * poi更新请求
 * 
 * 
 */
final class PoiRequest extends ApiRequest {

	final String poiId;
	final String payload;

	/**
	 * Supplies the base URL and the terminal flag when buildParams runs, so changes made to them
	 * after construction are still seen.
	 */
	final CorrectionRequest owner;

	/**
	 * 构造函数
	 * @param service 宿主实例
	 * @param key 主键
	 * @param json json
	 */
	PoiRequest(CorrectionRequest service, String key, String json) {
		owner = service;
		poiId = key;
		payload = json;
	}

	@Override
	public final RequestParams buildParams() {
		RequestParams params = new RequestParams();
		String url = null;
		
		ArrayList heads = new ArrayList();
		if (owner.terminal) {
			url = owner.getUgcUrl() + "/terminals/corrections/pois/%s";
			//add terminal header
			heads.add(new BasicHeader("X-TORDAVIK-APP-KEY", GlobalApplication.appKey));
			heads.add(new BasicHeader("X-TORDAVIK-APP-UUID", DeviceInfo.getInstance().getUuid()));
		} else {
			url = owner.getUgcUrl() + "/corrections/pois/%s";
			//add user header
			heads.add(new BasicHeader("Authorization", "token " + LoginManager.getInstance().getAccessToken()));
		}
		// %s is replaced by poiId, e.g. key "p1" for a user request gives base +
		// "/corrections/pois/p1".
		url = String.format(url, poiId);
		params.setUrl(url);

		// set body
		params.setBody(payload);

		// set method
		params.setMethod(1);

		params.setHeaders(CorrectionRequest.addHeaders(heads));
		
		return params;
	}
    


}
