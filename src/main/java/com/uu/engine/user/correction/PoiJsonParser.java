/*
 * Turns the server's JSON list of POI corrections into PoiInfo2 objects. parseCorrections reads
 * each array element into a new entry, filling place info, image URLs, a location from
 * parseLocation, related POI data from parseRelatedPoi and flag bits from parseFlags; a field that
 * is absent or JSON null keeps its default. An element that fails while its fields are read is
 * printed and left out, so the list can be shorter than the array, and an empty array yields null
 * rather than an empty list.
 */
package com.uu.engine.user.correction;

import com.uu.engine.user.correction.model.CellFieldInfo;
import com.uu.engine.user.correction.model.CellPlaceInfo;
import com.uu.engine.user.correction.model.GeoLocation;
import com.uu.engine.user.correction.model.ImageUrls;
import com.uu.engine.user.correction.model.PoiInfo2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * poi纠错Json解析类
 * 
 * 
 */
public final class PoiJsonParser {
	
	/**
	 * 标签翻译
	 * @param from 待翻译字串
	 * @return 翻译结果
	 */
	private static int parseFlags(String from){
		// Maps each ";"-separated label to a bit: "1" to 1, "2" to 2, "3" to 4; other labels are
		// ignored. Null, empty or no recognised label gives 7, all three bits. E.g. "1;3" gives 5,
		// "2;9" gives 2, "9" gives 7.
		int result = 0;
		
		if(from != null && !"".equals(from)){
			String[] fs = from.split(";");
			for(int  i = 0;i < fs.length; i++){
				if(fs[i].equals("1")){
					result |= 1;
				}else if(fs[i].equals("2")){
					result |= 2;
				}else if(fs[i].equals("3")){
					result |= 4;
				}
			}
		}
		if(result == 0){
			return 7;
		}else{
			return result;
		}
	}
	
	/**
	 * 解析地理位置数据
	 * @param json 原始JSON
	 * @return GeoLocation实例
	 * @throws JSONException
	 */
	private static GeoLocation parseLocation(JSONObject json) throws JSONException {
		// Returns null unless loc_type is present and non-null, since the GeoLocation is built
		// from it; lon, lat and loc_accuracy are then set only when present, with accuracy
		// narrowed to float.
		GeoLocation info = null;
		do {
			if(json.has("loc_type") && !json.isNull("loc_type")) {
				String loctype = json.getString("loc_type");
				info = new GeoLocation(loctype);
			}
			if(info == null) {
				break;
			}
			if(json.has("lon") && !json.isNull("lon")) {
				info.setLongitude(json.getDouble("lon"));
			}
			if(json.has("lat") && !json.isNull("lat")) {
				info.setLatitude(json.getDouble("lat"));
			}
			if(json.has("loc_accuracy") && !json.isNull("loc_accuracy")) {
				info.setAccuracy((float)json.getDouble("loc_accuracy"));
			}
		} while(false);
		return info;
	}
	
	/**
	 * 解析poi纠错数据
	 * 
	 * @param poilist 待解析JSON对象
	 * @param isterminal 是否终端，true终端，或者false用户
	 * @return 纠错poi列表
	 * @throws JSONException
	 */
	public static ArrayList parseCorrections(JSONArray poilist, boolean isterminal) throws JSONException {
	
		ArrayList polys = null;
		int count = poilist.length();
		if(count > 0) {
			polys = new ArrayList(count);
			for(int i = 0; i < count; i++) {
				// getJSONObject sits outside the try, so an element that is not an object throws
				// JSONException out of the whole call and the entries parsed so far are not
				// returned.
				JSONObject poi = poilist.getJSONObject(i);
				
				try{
					PoiInfo2 info = new PoiInfo2();
					
					if(!isterminal) {
						//非终端
						info.setRemote(true);
					} else {
						//终端
						info.setRemote(false);
					}
					
					// Every parsed entry starts with state 1, which matchPoi skips, and keeps the
					// type it was uploaded with (0 added, 1 error, 3 gone).
					info.setState(1);
					// optInt falls back to 1 when type is absent or cannot be read as a number.
					info.setType(poi.optInt("type", 1));
					// infoid
					if(poi.has("infoid") && !poi.isNull("infoid")) {
						info.setInfoId(poi.getString("infoid"));
					}
					if(poi.has("category") && !poi.isNull("category")) {
						info.setCategory(poi.getInt("category"));
					}
					if(poi.has("location") && !poi.isNull("location")) {
						info.setLocation(parseLocation(poi.getJSONObject("location")));
					}
					// key
					if(poi.has("key") && !poi.isNull("key")) {
						info.setKey(poi.getString("key"));
					}
					// version
					if(poi.has("version") && !poi.isNull("version")) {
						info.setVersion(poi.getInt("version"));
					}

					//uploadtime
					if(poi.has("upload_time") && !poi.isNull("upload_time")) {
						info.setUploadTime(poi.getDouble("upload_time"));
					}

					// An ImageUrls object is attached to every entry, even when neither of its
					// fields is present.
					ImageUrls urls = new ImageUrls();
					// tel
					if(poi.has("tel") && !poi.isNull("tel")) {
						urls.smallUrl = poi.getString("tel");
					}
					// email
					if(poi.has("email") && !poi.isNull("email")) {
						urls.bigUrl = poi.getString("email");
					}
					info.setImageUrls(urls);
					
					// related_info, 关联POI信息
					if(poi.has("related_info") && !poi.isNull("related_info")) {
						info.setRelatedInfo(parseRelatedPoi(poi.getJSONObject("related_info")));
					}

					// label
					if(poi.has("label") && !poi.isNull("label")) {
						info.setFlags(parseFlags(poi.getString("label")));
					}

					CellPlaceInfo placeinfo = new CellPlaceInfo();
					//  name
					if(poi.has("name") && !poi.isNull("name")) {
						placeinfo.name = poi.getString("name");
					}
					
					// address
					if(poi.has("address") && !poi.isNull("address")) {
						placeinfo.address = poi.getString("address");
					}
					// phone

					if(poi.has("phone") && !poi.isNull("phone")) {
						placeinfo.phone = poi.getString("phone");
					}
					
					// lat lon
					if(poi.has("lat") && !poi.isNull("lat") && poi.has("lon") && !poi.isNull("lon")) {
						// Degrees are multiplied by 2560*3600 = 9216000 and truncated toward zero,
						// e.g. lon 116.5 gives 1073664000; both keys must be present, otherwise
						// neither coordinate is set.
						placeinfo.lon = (int) (poi.getDouble("lon") *2560*3600);
						placeinfo.lat = (int) (poi.getDouble("lat") *2560*3600);
					}
					
					// loc_remark，位置备注
					if(poi.has("loc_remark") && !poi.isNull("loc_remark")) {
						placeinfo.locRemark = poi.getString("loc_remark");
					}

					//photo_info节点
					if(poi.has("photo_info")&&!poi.isNull("photo_info")) {
						JSONObject photo_info = poi.getJSONObject("photo_info");
						if (photo_info != null) {
							//  photo
							if(photo_info.has("photo") && !photo_info.isNull("photo") && !"".equals(photo_info.getString("photo"))){
								placeinfo.photo = photo_info.getString("photo");
							}
							//  photo_big
							if(photo_info.has("photo_big") && !photo_info.isNull("photo_big") && !"".equals(photo_info.getString("photo_big"))) {
								placeinfo.photoBig= photo_info.getString("photo_big");
							}
							
							//  photo_small
							if(photo_info.has("photo_small") && !photo_info.isNull("photo_small") && !"".equals(photo_info.getString("photo_small"))) {
								placeinfo.photoSmall= photo_info.getString("photo_small");
							}
							// photo_loc
							if(photo_info.has("photo_loc") && !photo_info.isNull("photo_loc")) {
								placeinfo.photoLoc = parseLocation(photo_info.getJSONObject("photo_loc"));
							}
							// photo_source
							if(photo_info.has("photo_source") && !photo_info.isNull("photo_source")) {
								placeinfo.photoSource = photo_info.getInt("photo_source");
							}
						}
						
					}

					// description
					if(poi.has("description") && !poi.isNull("description")) {
						placeinfo.description = poi.getString("description");
					}

					info.setPlaceInfo(placeinfo);
					// status: the server's deal state (deal_status); the entry keeps state 1
					if(poi.has("status") && !poi.isNull("status")) {
						info.setDealStatus(poi.getInt("status"));
					}

					// opinion
					if(poi.has("opinion") && !poi.isNull("opinion")) {
						info.setAddress(poi.getString("opinion"));
					}
					

					//updateTime
					if(poi.has("updated_time") && !poi.isNull("updated_time")) {
						info.setUpdatedTime(poi.getDouble("updated_time"));
					}



					// Added only after every field was read; a failure earlier in this element
					// skips the whole entry.
					polys.add(info);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
		return polys;
	}

	/**
	 * 解析关联POI信息
	 * @param json 原始json值
	 * @return 关联POI信息
	 */
	private static CellFieldInfo parseRelatedPoi(JSONObject json) throws JSONException {
		// Returns null unless poi_name is present; only then are the other fields filled one by
		// one.
		CellFieldInfo relatedpoi = null;

		// poi_name, 名称
		do {
			// poi_name
			if(json.has("poi_name") && !json.isNull("poi_name")) {
				relatedpoi = new CellFieldInfo();
				relatedpoi.poiName = json.getString("poi_name");
			}
		} while(false);
		if(relatedpoi != null) {
			// id
			do {
				if(json.has("id") && !json.isNull("id")) {
					// A value that cannot be read as a long is ignored and id keeps its default;
					// admin_code, the coordinates and min_type are guarded the same way, while
					// address, post_code and tele_num are read without such a guard.
					try{
						relatedpoi.id = json.getLong("id");
					}catch(Exception e){};
				}
			} while(false);
			// admin_code
			do {
				if(json.has("admin_code") && !json.isNull("admin_code")) {
					try{
						relatedpoi.adminCode = json.getInt("admin_code");
					}catch(Exception e){};
				}
			} while(false);
			// address
			do {
				if(json.has("address") && !json.isNull("address")) {
					relatedpoi.address = json.getString("address");
				}
			} while(false);
			// lon & lat
			do {
				if(json.has("lon") && !json.isNull("lon")&& json.has("lat") && !json.isNull("lat")) {
					try{
						// Uses the same scaling as the place coordinates. If lat fails after lon
						// succeeds, lon keeps the new value and lat keeps its default.
						relatedpoi.lon = (int) (json.getDouble("lon")*2560*3600);
						relatedpoi.lat = (int) (json.getDouble("lat")*2560*3600);
					}catch(Exception e){};
				}
			} while(false);
			// post_code
			do {
				if(json.has("post_code") && !json.isNull("post_code")) {
					relatedpoi.postCode = json.getString("post_code");
				}
			} while(false);
			// tele_num
			do {
				if(json.has("tele_num") && !json.isNull("tele_num")) {
					relatedpoi.teleNum = json.getString("tele_num");
				}
			} while(false);
			// min_type
			do {
				if(json.has("min_type") && !json.isNull("min_type")) {
					try{
						relatedpoi.minType = json.getInt("min_type");
					}catch(Exception e){};
				}
			} while(false);
		}
		return relatedpoi;
	}
}
