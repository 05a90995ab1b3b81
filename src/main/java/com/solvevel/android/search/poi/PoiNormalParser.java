/*
 * Turns a search response into a PoiNormalResult: parse reads the top-level "total" and walks the
 * "results" array, handing each element to parsePoiInfo, which builds one PoiInfo. parsePoiInfo
 * copies the basic fields with defaults of 0 or "", scales the coordinates to integers, rewrites
 * name and address for two category codes, and collects phone numbers. Group-buy and hotel details
 * are read only when the matching switch in the service config is on, and a failure inside either
 * block is logged rather than thrown. The list keeps the order of the "results" array.
 */
package com.solvevel.android.search.poi;

import android.text.TextUtils;

import com.solvevel.android.config.ConfigLoader;
import com.solvevel.android.config.property.ServiceInfoConfig;
import com.solvevel.android.search.beans.GroupBuyInfo;
import com.solvevel.android.search.beans.HotelInfo;
import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiNormalResult;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回普通的POI数据解析
 */
class PoiNormalParser implements PoiResultParser {
	
	/**
	 * JSON keys of the optional shop object and its group-buy fields; each field is read only when
	 * it is present and not JSON null.
	 */
	private final String shopInfoKey   = "shop_info";
	private final String grouponCountKey  = "groupon_count";
	private final String grouponPriceKey = "groupon_price";
	private final String grouponRebateKey = "groupon_rebate";	

	/**
	 * JSON keys of the optional hotel object and its fields, read under the same
	 * present-and-not-null rule.
	 */
	private final String hotelInfoKey	   = "hotel_info";
	private final String smallLogoKey     = "small_logo";
	private final String brandKey         = "brand";
	private final String scheduleKey    = "schedule";
	private final String priceKey         = "price";
	private final String starRateKey        = "star_rate";
	private final String commRateKey       = "comm_rate";
	
	/**
	 * Read once when the parser is created, so a later change to the service config does not
	 * affect an existing instance.
	 */
	private ServiceInfoConfig featureSwitches = ConfigLoader.getInstance().getServiceConfig();

	/**
	 * 解析返回普通的POI数据
	 */
	@Override
	public PoiResult parse(String json) throws JSONException {
		PoiNormalResult result = new PoiNormalResult();
		List<PoiInfo> poiInfoList = new ArrayList<PoiInfo>();
		
		// A null root skips all reading, so the result carries an empty list and whatever total
		// PoiNormalResult starts with.
		JSONObject	root = JsonUtils.parseObject(json);
		if (root != null) {
			result.setTotalCount(JsonUtils.optInt(root, "total", 0));
			
			JSONArray resultsArray = JsonUtils.optJSONArray(root, "results", null);
			if(resultsArray != null){
				for (int i = 0, imax = resultsArray.length(); i < imax; i++) {
					// getJSONObject throws a JSONException for an element that is not an object,
					// which aborts the whole parse rather than skipping that element.
					poiInfoList.add(parsePoiInfo(resultsArray.getJSONObject(i)));
				}			
			}
		}		
		result.setPoiInfo(poiInfoList);
		return result;
	}
	
	/**
	 * 解析单个poi数据情况
	 */
	protected PoiInfo parsePoiInfo(JSONObject root) throws JSONException { 
		PoiInfo poiInfo = new PoiInfo();
		poiInfo.setId(JsonUtils.optInt(root, "uid", 0));
		poiInfo.setMin_type(JsonUtils.optInt(root, "category", 0));
		poiInfo.setName(JsonUtils.optString(root, "name", ""));
		poiInfo.setProvice(JsonUtils.optString(root, "province", ""));
		poiInfo.setCity(JsonUtils.optString(root, "city", ""));
		poiInfo.setDistrict(JsonUtils.optString(root, "district", ""));
		poiInfo.setAddress(JsonUtils.optString(root, "address", ""));

		JSONObject obj = JsonUtils.optJSONObject(root, "location", null);

		if (obj != null) {
			// The value is multiplied by 2560 * 3600 = 9,216,000 and truncated toward zero; for
			// example 40.5 becomes 373,248,000. Without a "location" object both coordinates keep
			// PoiInfo's defaults.
			poiInfo.setLat((int) (JsonUtils.optDouble(obj, "lat", 0) * 2560 * 3600));
			poiInfo.setLon((int) (JsonUtils.optDouble(obj, "lon", 0) * 2560 * 3600));
		}
		
		// For these two category codes a non-empty address is moved into the name and replaced by
		// the region; e.g. name "A", address "B", region "P", "C", "D" give name "A(B)" and
		// address "PCD". The name is built before setAddress so it still sees the original
		// address, and an empty address leaves both fields untouched.
		if (17152 == poiInfo.getMin_type()
				|| 16896 == poiInfo.getMin_type()) {
			if (!TextUtils.isEmpty(poiInfo.getAddress())) {
				String strPoiName = poiInfo.getName();
				String strAddr = poiInfo.getProvice() + poiInfo.getCity() + poiInfo.getDistrict();
				poiInfo.setName(strPoiName + "(" + poiInfo.getAddress() + ")");
				poiInfo.setAddress(strAddr);
			}
		} else {

			// Other categories keep their address, and only an empty one is filled with province +
			// city + district.
			if (TextUtils.isEmpty(poiInfo.getAddress())) {
				String strAddr = poiInfo.getProvice() + poiInfo.getCity() + poiInfo.getDistrict();
				poiInfo.setAddress(strAddr);
			}
		}
		// Without a "telephone" array the phone list is never set; each element is read with
		// getString and kept in array order.
		JSONArray arrayObj = JsonUtils.optJSONArray(root, "telephone", null);

		if (arrayObj != null) {
			List<String> phoneNumbList = new ArrayList<String>(arrayObj.length());
			for (int k = 0; k < arrayObj.length(); k++) {
				phoneNumbList.add(arrayObj.getString(k));
			}

			poiInfo.setPhoneNum(phoneNumbList);
		}
		
// 团购信息解析  
		
		if (featureSwitches.hasGroupBuyInfo()) {
			// Stays null when "shop_info" is missing, JSON null or an empty object, so callers see
			// null rather than an empty GroupBuyInfo.
			GroupBuyInfo groupBuyInfo = null;
			try {
				if (root.has(shopInfoKey) && !root.isNull(shopInfoKey)) {
					JSONObject shopInfoObj = root.getJSONObject(shopInfoKey);
					if (shopInfoObj.length() > 0) {
						groupBuyInfo = new GroupBuyInfo();
						
						if (shopInfoObj.has(grouponPriceKey) && !shopInfoObj.isNull(grouponPriceKey)) {
							groupBuyInfo.setPrice(shopInfoObj.getDouble(grouponPriceKey));
						}
						if (shopInfoObj.has(grouponCountKey) && !shopInfoObj.isNull(grouponCountKey)) {
							groupBuyInfo.setCount(shopInfoObj.getInt(grouponCountKey));
						}
						if (shopInfoObj.has(grouponRebateKey) && !shopInfoObj.isNull(grouponRebateKey)) {
							groupBuyInfo.setRebate(shopInfoObj.getDouble(grouponRebateKey));
						}
					}
				}
					
			} catch (Exception e) {
				// If a getter throws after the object was created, the partly filled GroupBuyInfo
				// is still stored below.
				e.printStackTrace();
			}
			poiInfo.setGroupBuyInfo(groupBuyInfo);
		}
		
			
// 酒店信息解析
		if (featureSwitches.hasHotelInfo()) {
			// Follows the group-buy block: null for a missing, null or empty "hotel_info", and a
			// partly filled HotelInfo is kept if a later field fails to parse.
			HotelInfo hotelInfo = null;
			try {
				if (root.has(hotelInfoKey) && !root.isNull(hotelInfoKey)) {
					JSONObject hotelInfoObj = root.getJSONObject(hotelInfoKey);
					if (hotelInfoObj.length() > 0) {
						hotelInfo = new HotelInfo();
						
						if (hotelInfoObj.has(smallLogoKey) && !hotelInfoObj.isNull(smallLogoKey)) {
							hotelInfo.setLogoUrl(hotelInfoObj.getString(smallLogoKey));
						}
						if (hotelInfoObj.has(brandKey) && !hotelInfoObj.isNull(brandKey)) {
							hotelInfo.setBrand(hotelInfoObj.getString(brandKey));
						}
						if (hotelInfoObj.has(priceKey) && !hotelInfoObj.isNull(priceKey)) {
							hotelInfo.setPrice(hotelInfoObj.getDouble(priceKey));
						}
						if (hotelInfoObj.has(scheduleKey) && !hotelInfoObj.isNull(scheduleKey)) {
							hotelInfo.setSchedule(hotelInfoObj.getBoolean(scheduleKey));
						}
						if (hotelInfoObj.has(starRateKey) && !hotelInfoObj.isNull(starRateKey)) {
							hotelInfo.setStarRate(hotelInfoObj.getInt(starRateKey));
						}
						if (hotelInfoObj.has(commRateKey) && !hotelInfoObj.isNull(commRateKey)) {
							hotelInfo.setCommRate(hotelInfoObj.getDouble(commRateKey));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			poiInfo.setHotelInfo(hotelInfo);
		}

		
		return poiInfo;
	}

}
