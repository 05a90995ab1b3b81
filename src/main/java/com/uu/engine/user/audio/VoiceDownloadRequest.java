/*
 * Builds a request that uses the given path directly as the URL with method code 3. It returns the
 * response body bytes as they are, whatever the status code.
 */
package com.uu.engine.user.audio;

import com.uu.engine.http.BinaryRequest;
import com.uu.engine.http.RequestParams;

/*
 * 下载语音的类，要求返回的是byte[]流
 */
final class VoiceDownloadRequest extends BinaryRequest {

	final FeedbackClient owner;
	final String path;

	VoiceDownloadRequest(FeedbackClient owner, String path) {

		this.owner = owner;
		this.path = path;
	}

	@Override
	public RequestParams buildParams() {
		RequestParams run = new RequestParams();
		// 设置下载语音的地址
		run.setUrl(path);
		run.setMethod(3);
		return run;
	}

	@Override
	public Object parseBytes(int statusCode, byte[] body) {
		return body;
	}

}
