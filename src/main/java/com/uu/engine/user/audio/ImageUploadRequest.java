/*
 * Builds a multipart upload of one image file to the URL from Configure's getTrack_point_url plus
 * the feedback image path. On a 201 reply it copies the returned image URLs into the
 * FeedbackContent passed in.
 */
package com.uu.engine.user.audio;

import com.solvevel.android.config.Configure;
import com.uu.engine.http.FilePart;
import com.uu.engine.http.RequestParams;
import com.uu.engine.http.TextRequest;
import com.uu.engine.user.audio.model.FeedbackContent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class ImageUploadRequest extends TextRequest {

final FeedbackClient owner;
final FeedbackContent result;
final File file;

ImageUploadRequest(FeedbackClient owner, FeedbackContent result,
		File file) {

	this.owner = owner;
	this.result = result;
	this.file =file;
}


@Override
public RequestParams buildParams() {

	RequestParams run = new RequestParams();
	// 构建请求地址为调用接口地址
	run.setUrl(Configure.getConfigure().getTrack_point_url() + "/storages/feedbacks/images");
	run.setMethod(2);

	// 构建发送的文件
	String imgName = file.getName();
	// The check looks for .jpg anywhere in the name. So photo.png is sent as photo.png.jpg, while
	// a.jpg.bak keeps its name.
	if (!imgName.contains(".jpg")) {
		imgName += ".jpg";
	}
	// 由于上传一个文件,因此设置TypedFile为1个
	FilePart[] typedFile = new FilePart[1];
	FilePart binary = new FilePart("file", file,
			imgName, "image/jpg");
	typedFile[0] = binary;

	run.setFilePart(typedFile[0]);
	return run;
}

@Override
public Object parseText(int statusCode, String body) throws JSONException {
	if (statusCode == 201) {
		// 创建jsonObject对象
		JSONObject obj = (JSONObject) new JSONTokener(body).nextValue();
		// Each URL is copied only when its key is present and non-null: small_url into title,
		// big_url into content and source_url into contact. A missing key leaves the old value.
		if(!obj.isNull("small_url")){
		result.setTitle(obj.getString("small_url"));}
		if(!obj.isNull("big_url")){
		result.setContent(obj.getString("big_url"));}
		if(!obj.isNull("source_url")){
		result.setContact(obj.getString("source_url"));}
	}
	// Any status other than 201 returns the item untouched.
	return result;
}

}
