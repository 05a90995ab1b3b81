/*
 * Runs feedback uploads and voice downloads through the ApiClient executors. Each method builds a
 * request object, executes it into a fresh ResultResponse and reads the outcome back from that
 * response. The upload methods copy the status code and the error into an HttpResult.
 * downloadVoice returns the response value, which VoiceDownloadRequest sets to the raw body bytes.
 */
package com.uu.engine.user.audio;

import com.uu.engine.http.ApiClient;
import com.uu.engine.http.ResultResponse;
import com.uu.engine.user.audio.model.FeedbackContent;
import com.uu.engine.user.audio.model.HttpResult;
import com.uu.engine.user.audio.model.VoiceSource;

import java.io.File;

/**
 * 反馈客户端的实例
 * 
 */
public final class FeedbackClient extends ApiClient {
	/**
	 * 用户来上传反馈的图片
	 */
	private final String imageDir = "/storages/feedbacks/images";

	/**
	 * 用于用户来下载用户发送的语音
	 */
	final private String voiceDir = "/storages/feedbacks/voices";

	/**
	 * 上传图片
	 */
	public HttpResult uploadImage(File file, FeedbackContent item) {
		ResultResponse result = new ResultResponse();
		executeText(new ImageUploadRequest(FeedbackClient.this,
				item, file), result);
		HttpResult final_result = new HttpResult();
		final_result.setStatusCode(result.getStatus().getCode());
		// setResponse gets the error from the ResultResponse, and the parsed value is not copied
		// into the HttpResult.
		final_result.setResponse(result.getError());
		return final_result;

	}

	/**
	 * 上传语音
	 */
	public HttpResult uploadVoice(File file, VoiceSource source) {
		ResultResponse result = new ResultResponse();
		executeText(new VoiceUploadTask(FeedbackClient.this,
				source, file), result);
		HttpResult final_result = new HttpResult();
		final_result.setStatusCode(result.getStatus().getCode());
		final_result.setResponse(result.getError());
		return final_result;

	}

	/**
	 * 下载语音
	 * 
	 * @param filePath
	 *            语音地址
	 * @return byte[]返回语音的字节流
	 */
	public byte[] downloadVoice(String filePath) {
		ResultResponse result = new ResultResponse();

		executeBinary(new VoiceDownloadRequest(FeedbackClient.this,
				filePath), result);
		return (byte[]) result.getValue();
	}
}
