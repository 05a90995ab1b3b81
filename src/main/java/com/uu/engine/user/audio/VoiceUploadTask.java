/*
 * Uploads one audio file as a file part to the feedback voices endpoint. buildParams supplies the
 * URL, method and file part. parseText copies the returned source_url onto the given VoiceSource
 * when the reply is 201.
 */
package com.uu.engine.user.audio;

import com.solvevel.android.config.Configure;
import com.uu.engine.http.FilePart;
import com.uu.engine.http.RequestParams;
import com.uu.engine.http.TextRequest;
import com.uu.engine.user.audio.model.VoiceSource;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class VoiceUploadTask extends TextRequest {
	final FeedbackClient client;
	final VoiceSource source;
	final File file;
	VoiceUploadTask(FeedbackClient client, VoiceSource source, File file) {
		super();
		this.client = client;
		this.source = source;
		this.file = file;
	}

	@Override
	public final RequestParams buildParams() {
		FilePart filePart;
		RequestParams params = new RequestParams();
		params.setUrl(Configure.getConfigure().getTrack_point_url() + "/storages/feedbacks/voices");
		params.setMethod(2);
		String name = this.file.getName();
		// Adds .amr only when the name has no .amr anywhere, e.g. clip becomes clip.amr, while
		// clip.amr.bak is kept as is.
		if(!name.contains(".amr")) {
			name = name + ".amr";
		}

		filePart = new FilePart("file", this.file, name, "audio/amr");
		params.setFilePart(filePart);
		return params;
	}

	@Override
	public final Object parseText(int statusCode, String response) throws JSONException {
		if(statusCode == 201) {
			JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
			if(!json.isNull("source_url")) {
				this.source.setUrl(json.getString("source_url"));
			}
		}

		// The same source is returned for any status; its url changes only on a 201 reply whose
		// source_url is not null.
		return this.source;
	}
}
