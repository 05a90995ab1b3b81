/*
 * Abstract POI request that holds either a list of PoiItem objects with a caller-chosen mode or,
 * in section mode, a section value; it also converts an item into JSON.
 */
package com.uu.engine.user.poi;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.JsonPutHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class PoiList extends PoiRequest {

	protected ArrayList items;
	protected String section;

	/**
	 * Section mode sets mode 4 and has no items; getItemCount returns 0.
	 */
	public PoiList(double section) {
		this.mode = 4;
		// Stored as text, so a section of 2.0 becomes "2.0".
		this.section = String.valueOf(section);
	}

	public PoiList(ArrayList items, int mode) {
		this.mode = mode;
		this.items = items;
	}

	protected static JSONObject toJson(PoiItem item) {
		JSONObject obj = new JSONObject();
		JsonPutHelper.putIfNotNull("name", item.getName(), obj);

		GeoPoint loc = item.getLocation();
		// The item must have a location; dividing by 2560 and then by 3600 maps 4608000 back to
		// 0.5, the inverse of PoiParser.
		double lon = (double) (loc.longitude / 2560.0 / 3600.0);
		double lat = (double) (loc.latitude / 2560.0 / 3600.0);

		JsonPutHelper.putIfNotNull("lat", String.valueOf(lat), obj);
		JsonPutHelper.putIfNotNull("lon", String.valueOf(lon), obj);
		JsonPutHelper.putIfNotNull("address", item.getAddress(), obj);
		JsonPutHelper.putIfNotNull("phone", item.getPhone(), obj);
		JsonPutHelper.putIfNotNull("appraise", item.getAppraisal(), obj);
		JsonPutHelper.putIfNotNull("infoid", item.getInfoId(), obj);
		// Divides by 1000, undoing PoiParser's multiplication, so a stored 1500.0 is sent as
		// "1.5".
		JsonPutHelper.putIfNotNull("time", Double.toString(item.getTime() / 1000.0), obj);
		return obj;
	}

	public final PoiItem getItem(int index) {
		PoiItem item = null;
		try {
			// A null list, an index out of range or a non-PoiItem element is printed and yields
			// null.
			item = (PoiItem) this.items.get(index);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	public final int getItemCount() {
		return this.items == null ? 0 : this.items.size();
	}
}
