/*
 * Builds favorite-sync requests for a user's eeye records in the "eeye" or "eeye_bug" collection
 * under the collect URL. The section constructor sets mode 4 and leaves items unset, so getCount
 * returns 0. The list constructor takes EeyeInfo items and a caller-chosen mode for uploads and
 * deletes. buildUploadRequest and buildDeleteRequest address the item at an index by its infoId
 * and pass the result to the inherited postJson and getByPath. getCacheName derives a cache key
 * from the same base URLs and the section.
 */
package com.uu.engine.user.eeye;

import com.uu.engine.user.eeye.model.EeyeInfo;
import com.uu.engine.user.poi.ApiResult;
import com.uu.engine.user.poi.PoiRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class EeyeFavoriteRequest extends PoiRequest {

	/**
	 * Each base URL is computed once per instance, because getCollectUrl() runs while the fields
	 * are initialized; the template appends /%s for an infoId.
	 */
	public final String eeyesBaseUrl = getCollectUrl() + "/favorites/eeyes";
	public final String eeyeUrlTemplate = eeyesBaseUrl + "/%s";

	public final String bugsBaseUrl = getCollectUrl() + "/favorites/eeyebugs";
	public final String bugUrlTemplate = bugsBaseUrl + "/%s";

	private String type;
	private String section;
	/**
	 * Stays null for the section constructor; in the list constructor it holds EeyeInfo elements,
	 * which every build method casts to.
	 */
	private ArrayList items;

	public EeyeFavoriteRequest(String type, double section) {
		this.type = type;
		this.section = String.valueOf(section);
		mode = 4;
	}

	/**
	 * Upload/Delete
	 */
	public EeyeFavoriteRequest(String type, ArrayList data, int mode) {
		this.type = type;
		items = data;
		this.mode = mode;
	}

	public final ApiResult buildUploadRequest(int index) {
		// Any type other than "eeye" or "eeye_bug" leaves the path empty, but the request is still
		// built and posted.
		String path = "";
		if (type.equals("eeye")) {
			path = String.format(eeyeUrlTemplate, ((EeyeInfo) items.get(index)).getInfoId());
		} else {
			if (type.equals("eeye_bug")) {
				path = String.format(bugUrlTemplate, ((EeyeInfo) items.get(index)).getInfoId());
			}
		}
		JSONObject request = null;

		try {
			EeyeInfo item = (EeyeInfo) items.get(index);

			request = new JSONObject();
			request.put("infoid", item.getInfoId());
			request.put("name", item.getName());

			// Stored coordinates are integers scaled by 2560*3600 = 9,216,000, and dividing turns
			// them back into decimals, e.g. 367,718,400 becomes 39.9; EeyeJsonParser multiplies by
			// the same factor.
			double lat = item.getLocation().latitude / 2560.0 / 3600.0;
			double lon = item.getLocation().longitude / 2560.0 / 3600.0;

			request.put("lat", lat);
			request.put("lon", lon);

			request.put("dir", item.getDir());
			request.put("code", item.getCode());
			request.put("speed", item.getSpeed());
			// The division is done in double, so 1,234,567 becomes 1234.567; EeyeJsonParser
			// multiplies it back by 1000.
			request.put("time", item.getTime() / 1000);

		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSONException a null body is posted; other exceptions, such as an index outside
			// items, propagate to the caller.
			request = null;
		}
		return postJson(path, request);

	}

	public final ApiResult buildDeleteRequest(int index) {
		String path = "";
		if (type.equals("eeye")) {
			path = String.format(eeyeUrlTemplate, ((EeyeInfo) items.get(index)).getInfoId());
		} else {
			if (type.equals("eeye_bug")) {
				path = String.format(bugUrlTemplate, ((EeyeInfo) items.get(index)).getInfoId());
			}
		}

		return getByPath(path);
	}

	/* (non-Javadoc)
	 * @see com.uu.engine.user.poi.PoiRequest#getPath()
	 */
	@Override
	public final String getPath() {
		return type;
	}

	public final EeyeInfo getItem(int index) {
		EeyeInfo data = null;
		try {
			data = (EeyeInfo) items.get(index);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		return data;
	}

	/* (non-Javadoc)
	 * @see com.uu.engine.user.poi.PoiRequest#getCacheName()
	 */
	@Override
	public final String getCacheName() {
		// With section 3 the key is the base URL plus "?section=3.0,", because the constructor
		// stored String.valueOf(double); an unknown type gives "".
		if (type.equals("eeye")) {
			return eeyesBaseUrl + "?section=" + section + ",";
		} else if (type.equals("eeye_bug")) {
			return bugsBaseUrl + "?section=" + section + ",";
		}
		return "";
	}
	
	public final int getCount(){
		return items==null?0:items.size();
		
	}

}
