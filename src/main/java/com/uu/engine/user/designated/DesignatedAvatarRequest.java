package com.uu.engine.user.designated;

import android.graphics.BitmapFactory;

import com.uu.engine.http.BinaryRequest;
import com.uu.engine.http.RequestParams;

/**
 * Downloads a driver's photo and decodes it.
 */
final class DesignatedAvatarRequest extends BinaryRequest {
	private final String url;

	DesignatedAvatarRequest(String url) {
		this.url = url;
	}

	@Override
	public final RequestParams buildParams() {
		RequestParams params = new RequestParams();
		params.setUrl(url);
		return params;
	}

	@Override
	public final Object parseBytes(int statusCode, byte[] data) {
		if (data == null) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
