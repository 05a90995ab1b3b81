/*
 * Syncs recorded tracks with the remote favorites service, adding track URLs and JSON to
 * PoiRequest. updateTrack builds a body with rToJson, which first uploads the point list through
 * TrackUrlRequest when the record has no points URL, then posts it to the track's item URL;
 * deleteTrack sends the same item URL through getByPath. The tracks list read by the index-based
 * methods comes only from the list constructor, while the section constructor fixes mode and the
 * section that getCacheName uses. fetchPointsUrl runs a TrackNameRequest, and getGzipHeaders
 * supplies headers for TrackUrlRequest's compressed upload.
 */
package com.uu.engine.user.favorites.track;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.d.geo.LocationHolder;
import com.uu.engine.http.ResultResponse;
import com.uu.engine.user.poi.ApiResult;
import com.uu.engine.user.poi.PoiRequest;
import com.uu.engine.user.track.model.TrackRecord;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrackSync extends PoiRequest {

	/**
	 * Set only by the list constructor and null otherwise, which getCount reports as zero.
	 */
	private ArrayList tracks;

	private final String tracksUrl;

	/**
	 * %s takes a track infoId, giving tracksUrl + "/" + that id.
	 */
	private final String trackUrlFormat;

	private final String POINTSURL = "/storages/track/points";

	private final String SOURCE_URL = "source_url";

	private String sectionId;

	public TrackSync() {
		super();
		tracksUrl = getCollectUrl() + "/favorites/tracks";
		trackUrlFormat = tracksUrl + "/%s";
	}

	/**
	 * @param tracks 轨迹集合
	 * @param type  请求类型
	 */
	public TrackSync(ArrayList tracks, int type) {
		super();
		tracksUrl = getCollectUrl() + "/favorites/tracks";
		trackUrlFormat = tracksUrl + "/%s";
		// mode comes from PoiRequest and takes the caller's request type unchanged.
		this.mode = type;
		this.tracks = tracks;
	}

	/**
	 * This constructor fixes mode to 4; sectionId keeps section as text, e.g. 2.0 becomes "2.0".
	 */
	public TrackSync(double section) {
		super();
		tracksUrl = getCollectUrl() + "/favorites/tracks";
		trackUrlFormat = tracksUrl + "/%s";
		mode = 4;
		this.sectionId = String.valueOf(section);
	}

	/**
	 * 更新到index对应的轨迹
	 * @param index
	 * @return 点列表地址无法获得时返回null
	 */
	public ApiResult updateTrack(int index) {
		// Needs the list constructor and an index in range. When rToJson returns null because no
		// points URL could be had, nothing is posted and null comes back; a JSONException leaves
		// object null and postJson still runs.
		TrackRecord track = (TrackRecord) tracks.get(index);
		// The track infoId serves as the item id in the URL and as "infoid" in the body.
		String path = String.format(trackUrlFormat, track.getInfoId());
		JSONObject object = null;
		try {
			object = rToJson(track);
			if(object == null) return null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return postJson(path, object);
	}

	/**
	 * Unlike updateTrack and deleteTrack, any exception from the lookup is caught, so an
	 * out-of-range index or a null list yields null.
	 */
	public TrackRecord getTrack(int index) {
		TrackRecord track = null;
		try {
			track = (TrackRecord) tracks.get(index);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return track;
	}

	/**
	 * 轨迹的数量
	 */
	public int getCount() {
		return tracks == null ? 0 : tracks.size();
	}

	/**
	 * 删除index对应的轨迹
	 * @param index
	 */
	public ApiResult deleteTrack(int index) {
		TrackRecord track = (TrackRecord) tracks.get(index);
		String path = String.format(trackUrlFormat, track.getInfoId());
		return getByPath(path);
	}

	@Override
	public String getPath() {
		return "track";
	}

	@Override
	public String getCacheName() {
		return tracksUrl + "?section=" + sectionId + ",";
	}

	/**
	 * 生成轨迹的JSON，点列表地址为空时先上传点列表获取地址，仍为空则返回null
	 */
	private JSONObject rToJson(TrackRecord record) throws JSONException {
		JSONObject json = new JSONObject();
		JSONArray points = new JSONArray();
		ArrayList locations = new ArrayList();
		json.put("infoid", record.getInfoId());
		json.put("name", record.getName());
		json.put("infotype", "");
		json.put("start_time", record.getStartTime());
		json.put("travel_time", record.getTime());
		json.put("distince", record.getDistance());
		String pointsUrl = record.getPointsUrl(); //是否已经上传过轨迹点信息
		if(pointsUrl == null || "".equals(pointsUrl)) 
			//如果远程还没有点列表，就先上传点列表以获取地址
		{
			ResultResponse pointsUrlUrlLoader = new ResultResponse();
			TrackUrlRequest trackUrlrequest = new TrackUrlRequest(this, record);
			// The loader's value is what TrackUrlRequest.parseText returned, the source_url or an
			// empty string.
			executeText(trackUrlrequest, pointsUrlUrlLoader);
			pointsUrl = (String) pointsUrlUrlLoader.getValue();
		}
		// Covers both a reply without source_url and an upload that yields nothing, so no body is
		// built without points_url.
		if(pointsUrl == null || "".equals(pointsUrl))
			return null;
	
		json.put("points_url", pointsUrl);

		// Each stored point is turned back from scaled integers into degrees, e.g. a latitude of
		// 13824000 gives 1.5.
		locations = record.getPages();
		for (int i = 0; i < locations.size(); i++) {
			LocationHolder holder = (LocationHolder) locations.get(i);
			GeoPoint point = holder.getLocation();
			JSONObject tmp = new JSONObject();
			double latitude = point.latitude / 2560.0 / 3600.0;
			double longtitude = point.longitude / 2560.0 / 3600.0;
			tmp.put("lat", latitude);
			tmp.put("lon", longtitude);
			points.put(tmp);
		}
		json.put("points", points);
		return json;
	}

	/**
	 * 以GET方式请求给定地址，返回响应文本
	 * @param name 请求地址
	 */
	public String fetchPointsUrl(String name) {
		ResultResponse pointsUrlUrlLoader = new ResultResponse();
		TrackNameRequest trackUrlrequest = new TrackNameRequest(this, name);
		executeText(trackUrlrequest, pointsUrlUrlLoader);
		return (String)pointsUrlUrlLoader.getValue();
	}
	/**
	 * Adds a gzip Content-Type header to the list from getHeaders before returning it.
	 */
	public ArrayList getGzipHeaders() {
		ArrayList headers = getHeaders();
		BasicHeader header = new BasicHeader(org.apache.http.protocol.HTTP.CONTENT_TYPE, "application/x-gzip");
		headers.add(header);
		return headers;
	}


}
