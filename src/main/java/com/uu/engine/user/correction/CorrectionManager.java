package com.uu.engine.user.correction;

import com.uu.engine.user.UserThreadPool;
import com.uu.engine.user.correction.model.CellFieldInfo;
import com.uu.engine.user.correction.model.CellPlaceInfo;
import com.uu.engine.user.correction.model.CorrectionBatch;
import com.uu.engine.user.correction.model.GeoLocation;
import com.uu.engine.user.correction.model.HttpResult;
import com.uu.engine.user.correction.model.ImageUrls;
import com.uu.engine.user.correction.model.PoiInfo2;
import com.uu.engine.user.facade.PoiFacade;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the local corrections of the current user in step with the server. A refresh queues a
 * CorrectionSyncTask, which hands each batch of stored corrections to the submit methods here:
 * assisted ones are transferred to the user, added and changed ones are uploaded with their
 * photo, deleted ones are removed on the server and then here, and the server's changes since the
 * stored timestamp are read back page by page.
 */
public final class CorrectionManager {
	private static CorrectionManager instance = null;

	/**
	 * The user the queued syncs are for. A task whose user is no longer current stops.
	 */
	String currentUucode = "";

	/**
	 * Stored corrections, counted when a sync ends; -1 until then.
	 */
	private int count = -1;

	public static synchronized CorrectionManager getInstance() {
		if (instance == null) {
			instance = new CorrectionManager();
		}
		return instance;
	}

	private CorrectionManager() {
	}

	public final void setUser(String uucode) {
		refresh(uucode);
	}

	/**
	 * Makes uucode the current user and queues a sync for it.
	 */
	public final void refresh(String uucode) {
		if (uucode == null) {
			uucode = "";
		}
		synchronized (CorrectionManager.class) {
			currentUucode = uucode;
		}
		UserThreadPool.getInstance().enqueue(new CorrectionSyncTask(this, uucode));
	}

	/**
	 * Forgets the count, so getCount counts the store again.
	 */
	public final void clear() {
		count = -1;
	}

	public final int getCount() {
		if (count < 0) {
			count = PoiFacade.listAll().size();
		}
		return count;
	}

	public final byte[] downloadImage(String url) {
		return new CorrectionRequest().downloadImage(url);
	}

	final void onSyncFinished() {
		count = PoiFacade.listAll().size();
	}

	/**
	 * Transfers the corrections made before login to the user, then marks them bound.
	 */
	final HttpResult submitAssisted(CorrectionRequest request) throws JSONException {
		List pois = request.getResults();
		JSONArray keys = new JSONArray();
		for (int i = 0; i < pois.size(); i++) {
			keys.put(((PoiInfo2) pois.get(i)).getInfoId());
		}
		JSONObject body = new JSONObject();
		body.put("pois", keys);
		HttpResult result = request.queryPoi(body.toString());
		if (result.isSuccess()) {
			for (int i = 0; i < pois.size(); i++) {
				PoiInfo2 poi = (PoiInfo2) pois.get(i);
				poi.setBound(true);
				PoiFacade.updateEntry(poi);
			}
		}
		return result;
	}

	/**
	 * Uploads each added or changed correction, its photo first when only the local file exists.
	 * An accepted one is stored as received (operation 1). The first failure ends the batch.
	 */
	final HttpResult submitPois(CorrectionRequest request) throws JSONException {
		List pois = request.getResults();
		HttpResult result = null;
		for (int i = 0; i < pois.size(); i++) {
			PoiInfo2 poi = (PoiInfo2) pois.get(i);
			CellPlaceInfo place = poi.getPlaceInfo();
			if (place != null && place.localPhoto != null && !"".equals(place.localPhoto)
					&& (place.photo == null || "".equals(place.photo)) && new File(place.localPhoto).exists()) {
				result = request.uploadImage(new File(place.localPhoto), place);
				if (!result.isSuccess()) {
					return result;
				}
				PoiFacade.updateEntry(poi);
			}
			result = request.updatePoi(toJson(poi).toString(), poi.getInfoId());
			if (!result.isSuccess()) {
				return result;
			}
			poi.setStatus(1);
			PoiFacade.updateEntry(poi);
		}
		return result;
	}

	/**
	 * Deletes on the server each correction deleted here, then removes it here; one the server no
	 * longer has counts as deleted.
	 */
	final HttpResult submitUndecided(CorrectionRequest request) {
		List pois = request.getResults();
		HttpResult result = null;
		for (int i = 0; i < pois.size(); i++) {
			PoiInfo2 poi = (PoiInfo2) pois.get(i);
			result = request.transferPoi(poi.getInfoId());
			if (!result.isSuccess() && result.getStatusCode() != 404) {
				return result;
			}
			PoiFacade.removeEntry(poi.getInfoId());
		}
		return result;
	}

	/**
	 * Reads the server's changes since the request's section, page by page: changed corrections
	 * are stored, deleted ones removed, and the newest timestamp kept for the next sync.
	 */
	final HttpResult submitTimestamp(CorrectionRequest request) {
		String url = request.buildSectionUrl();
		HttpResult result = null;
		do {
			CorrectionBatch batch = new CorrectionBatch();
			url = request.fetchNextPageUrl(url, batch);
			result = batch.getResult();
			if (result == null || !result.isSuccess()) {
				return result;
			}
			List pois = batch.getCorrections();
			if (pois != null) {
				for (int i = 0; i < pois.size(); i++) {
					PoiInfo2 poi = (PoiInfo2) pois.get(i);
					// A user's corrections arrive bound to the user; a terminal's wait for a login.
					poi.setBound(!request.isTerminal());
					if (PoiFacade.exists(poi.getInfoId())) {
						PoiFacade.updateEntry(poi);
					} else {
						PoiFacade.saveAssisted(request.isTerminal(), poi, request.getToken());
					}
				}
			}
			List deleted = batch.getDeletedIds();
			if (deleted != null) {
				for (int i = 0; i < deleted.size(); i++) {
					PoiFacade.removeEntry((String) deleted.get(i));
				}
			}
			PoiFacade.updateTimestamp(batch.getTimestamp(), request.isTerminal(), request.getToken());
		} while (url != null && !"".equals(url));
		return result;
	}

	/**
	 * The body of one correction, under the keys PoiJsonParser reads back.
	 */
	private static JSONObject toJson(PoiInfo2 poi) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("infoid", poi.getInfoId());
		json.put("type", poi.getType());
		json.put("category", poi.getCategory());
		if (poi.getKey() != null) {
			json.put("key", poi.getKey());
		}
		json.put("version", poi.getVersion());
		if (poi.getLocation() != null) {
			json.put("location", toJson(poi.getLocation()));
		}
		ImageUrls urls = poi.getImageUrls();
		if (urls != null) {
			if (urls.smallUrl != null) {
				json.put("tel", urls.smallUrl);
			}
			if (urls.bigUrl != null) {
				json.put("email", urls.bigUrl);
			}
		}
		CellFieldInfo related = poi.getRelatedPoi();
		if (related != null && related.poiName != null) {
			JSONObject relatedJson = new JSONObject();
			relatedJson.put("poi_name", related.poiName);
			relatedJson.put("id", related.id);
			relatedJson.put("admin_code", related.adminCode);
			if (related.address != null) {
				relatedJson.put("address", related.address);
			}
			relatedJson.put("lon", related.lon / 2560.0 / 3600.0);
			relatedJson.put("lat", related.lat / 2560.0 / 3600.0);
			if (related.postCode != null) {
				relatedJson.put("post_code", related.postCode);
			}
			if (related.teleNum != null) {
				relatedJson.put("tele_num", related.teleNum);
			}
			relatedJson.put("min_type", related.minType);
			json.put("related_info", relatedJson);
		}
		String label = "";
		for (int bit = 0; bit < 3; bit++) {
			if ((poi.getLabel() & (1 << bit)) != 0) {
				label = label.length() == 0 ? String.valueOf(bit + 1) : label + ";" + (bit + 1);
			}
		}
		json.put("label", label);
		CellPlaceInfo place = poi.getPlaceInfo();
		if (place != null) {
			if (place.name != null) {
				json.put("name", place.name);
			}
			if (place.address != null) {
				json.put("address", place.address);
			}
			if (place.phone != null) {
				json.put("phone", place.phone);
			}
			if (place.lon != 0 || place.lat != 0) {
				json.put("lon", place.lon / 2560.0 / 3600.0);
				json.put("lat", place.lat / 2560.0 / 3600.0);
			}
			if (place.locRemark != null) {
				json.put("loc_remark", place.locRemark);
			}
			if (place.description != null) {
				json.put("description", place.description);
			}
			JSONObject photoInfo = new JSONObject();
			if (place.photo != null) {
				photoInfo.put("photo", place.photo);
			}
			if (place.photoBig != null) {
				photoInfo.put("photo_big", place.photoBig);
			}
			if (place.photoSmall != null) {
				photoInfo.put("photo_small", place.photoSmall);
			}
			if (place.photoLoc != null) {
				photoInfo.put("photo_loc", toJson(place.photoLoc));
			}
			photoInfo.put("photo_source", place.photoSource);
			json.put("photo_info", photoInfo);
		}
		if (poi.getAddress() != null) {
			json.put("opinion", poi.getAddress());
		}
		return json;
	}

	private static JSONObject toJson(GeoLocation location) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("loc_type", location.getLabel() != null ? location.getLabel() : "");
		json.put("lon", location.getLongitude());
		json.put("lat", location.getLatitude());
		json.put("loc_accuracy", location.getAccuracy());
		return json;
	}
}
