/*
 * Uploads a track's points as gzip-compressed JSON to the configured track point storage and reads
 * the stored address back out of the reply. TrackSync.rToJson runs it when a record has no points
 * URL and uses parseText's result as that URL.
 */
package com.uu.engine.user.favorites.track;

import com.solvevel.android.config.Configure;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.d.geo.LocationHolder;
import com.uu.engine.http.RequestParams;
import com.uu.engine.http.TextRequest;
import com.uu.engine.user.track.model.TrackRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TrackUrlRequest extends TextRequest {

	final TrackSync owner;

	/**
	 * The record whose pages supply the points to upload.
	 */
	final TrackRecord callback;

	TrackUrlRequest(TrackSync t, TrackRecord callback) {
		owner = t;
		this.callback = callback;
	}

	/**
	 * 以gzip压缩的JSON上传轨迹点列表
	 */
	@Override
	public RequestParams buildParams() {
		RequestParams params = new RequestParams();
		params.setUrl(Configure.getConfigure().getTrack_point_url() + "/storages/track/points");
		params.setMethod(2);

		// Points become objects with lat and lon in degrees, each scaled integer divided by
		// 9,216,000.
		JSONArray jsonArray = new JSONArray();
		try {
			ArrayList pages = callback.getPages();
			for(int a = 0; a < pages.size(); a++){
				LocationHolder lh = (LocationHolder) pages.get(a);
				GeoPoint lc = lh.getLocation();
				double lat = lc.latitude / 2560.0 / 3600.0;
				double lng = lc.longitude / 2560.0 / 3600.0;
				JSONObject json = new JSONObject();
				json.put("lat", lat);
				json.put("lon", lng);
				jsonArray.put(json);
			}
			// An empty point list sets no stream or length, and an exception while building also
			// leaves the body unset, yet params still come back with the gzip headers.
			if(jsonArray.length() > 0){
				byte[] tmpContent = jsonArray.toString().getBytes();
				ByteArrayOutputStream m_out = new ByteArrayOutputStream();
				InputStream inputstream = null;
				GZIPOutputStream m_gzip = new GZIPOutputStream(m_out);
				m_gzip.write(tmpContent);
				m_gzip.close();
				// The content length is the compressed size, not the size of the JSON text.
				tmpContent = m_out.toByteArray();
				inputstream = new ByteArrayInputStream(tmpContent);
				params.setContentLength((long) tmpContent.length);
				params.setStream(inputstream);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.setHeaders(owner.getGzipHeaders());
		return params;
	}

	@Override
	public Object parseText(int statusCode, String text)
			throws JSONException {
		// Text that is not a JSON object throws JSONException out of parseText; a missing or
		// JSON-null source_url gives the empty string, which rToJson treats as no address.
		JSONObject json = new JSONObject(text);
		if (json.has("source_url") && !json.isNull("source_url")) {
			return json.getString("source_url");
		} 
		return "";
	}

}
