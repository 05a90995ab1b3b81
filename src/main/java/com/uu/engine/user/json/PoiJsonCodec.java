/*
 * Converts between PoiInfo2, the in-memory form of a point record, and CorrectionDraft, its stored
 * form. Scalar fields map one to one. The nested related-poi, place, image and assist data are
 * packed into a JSON string held as the draft's content, under the keys related_poi_data,
 * user_poi_data, user_data and user_poi_assist_data. toUgcEntry and toPoiEntry wrap single items
 * around the list converters toJsonList and parsePoiList. parseLocation and locationToJson handle
 * the GeoLocation object that is nested in two places. Writing leaves out empty strings and most
 * zero numbers, so on reading those fields keep their defaults.
 */
package com.uu.engine.user.json;

import com.uu.engine.user.correction.model.CellFieldInfo;
import com.uu.engine.user.correction.model.CellPlaceInfo;
import com.uu.engine.user.correction.model.CorrectionDraft;
import com.uu.engine.user.correction.model.GeoLocation;
import com.uu.engine.user.correction.model.ImageUrls;
import com.uu.engine.user.correction.model.PoiInfo2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UGC数据类型转换类
 */
public final class PoiJsonCodec {
    /**
     * Wraps the item in a one-element list for toJsonList. If the conversion throws, toJsonList
     * returns an empty list, and a blank CorrectionDraft comes back instead of null.
     */
    public static CorrectionDraft toUgcEntry(PoiInfo2 poiInfo) {
    	CorrectionDraft ugcEntry = new CorrectionDraft();
		List poiList = new ArrayList();
		poiList.add(poiInfo);
		List ugcList = toJsonList(poiList);
		if (ugcList.size() == 1) {
			ugcEntry = (CorrectionDraft) ugcList.get(0);
		}
		return ugcEntry;
    }
    /**
     * Wraps the draft in a one-element list for parsePoiList and returns its first item. A content
     * string that fails to parse still yields an item that carries the draft's scalar fields.
     */
    public static PoiInfo2 toPoiEntry(CorrectionDraft ugcEntry) {
    	PoiInfo2 poiInfo = new PoiInfo2();
		List ugcList = new ArrayList();
		ugcList.add(ugcEntry);
		List poiList = parsePoiList(ugcList);
		if (poiList.size() > 0) {
			poiInfo =  (PoiInfo2) poiList.get(0);
		}
		return poiInfo;
    }
    /**
     * Returns null unless loc_type is present. lon, lat and loc_accuracy are read only once a
     * GeoLocation exists, so an object with coordinates but no loc_type yields null. Example:
     * {"loc_type":"gps","lat":39.9} gives a GeoLocation labelled gps with latitude 39.9 and
     * longitude left unset.
     */
    private static GeoLocation parseLocation(JSONObject jsonData) 
			throws JSONException {
		GeoLocation result = null;
		if (jsonData.has("loc_type")) {
			String label = jsonData.getString("loc_type");
            result = new GeoLocation(label);
        }
		if (result != null) {
			if (jsonData.has("lon")) {
				result.setLongitude(jsonData.getDouble("lon"));
			}
			if (jsonData.has("lat")) {
				result.setLatitude(jsonData.getDouble("lat"));
			}
			if (jsonData.has("loc_accuracy")) {
				// loc_accuracy is read as a double and narrowed to float before setAccuracy.
				result.setAccuracy((float) jsonData.getDouble("loc_accuracy"));
			}
		}
		return result;
	}
    /**
     * Scalar fields are copied from the draft, and the JSON held in its content fills the rest.
     * Every item gets non-null related-poi, place and image objects. Each input gives exactly one
     * output item.
     */
    public static List parsePoiList(List ugcList) {
    	List poiList = new ArrayList();
    	for (int i = 0; i < ugcList.size(); ++i) {
			CorrectionDraft ugcItem = (CorrectionDraft) ugcList.get(i);
			PoiInfo2 poiItem = new PoiInfo2();
			// The three nested objects are attached before parsing, so the JSON sections below
			// fill them in place; a missing section leaves its object empty.
			CellFieldInfo relatedPoi = new CellFieldInfo();
			CellPlaceInfo placeInfo = new CellPlaceInfo();
			ImageUrls imageUrls = new ImageUrls();
			poiItem.setRelatedPoi(relatedPoi);
			poiItem.setImageUrls(imageUrls);
			poiItem.setPlaceInfo(placeInfo);
			poiItem.setInfoId(ugcItem.getId());
			poiItem.setDealStatus(ugcItem.getDealStatus());
			poiItem.setStatus(ugcItem.getOperation());
			poiItem.setTime(ugcItem.getTime());
			poiItem.setSendStatus(ugcItem.getSendStatus());
			poiItem.setType(ugcItem.getType());
			poiItem.setBound(ugcItem.isBound());
			poiItem.setRead(ugcItem.isRead());
			// A null content leaves the related-poi, place and image objects empty.
			String dataStr = ugcItem.getContent();
			if (dataStr != null) {
				try {
					JSONObject jsonObject = new JSONObject(dataStr);
					// Every section, and every key inside one, is optional. The has checks keep a
					// missing key from throwing, so only keys that are present overwrite the
					// defaults.
					if (jsonObject.has("user_poi_assist_data")) {
						JSONObject userPoiAssistData = jsonObject.getJSONObject("user_poi_assist_data");
						if (userPoiAssistData.has("timestamp")) {
							poiItem.setTimestamp(userPoiAssistData.getDouble("timestamp"));
						}
						if (userPoiAssistData.has("opinion")) {
							// The assist data's opinion key fills the item's address, and
							// toJsonList writes getAddress back under the same key.
							poiItem.setAddress(userPoiAssistData.getString("opinion"));
						}
						if (userPoiAssistData.has("key")) {
							poiItem.setKey(userPoiAssistData.getString("key"));
						}
						if (userPoiAssistData.has("version")) {
							poiItem.setVersion(userPoiAssistData.getInt("version"));
						}
						if (userPoiAssistData.has("location")) {
							poiItem.setLocation(parseLocation(userPoiAssistData.getJSONObject("location")));
						}
						if (userPoiAssistData.has("label")) {
							poiItem.setLabel(userPoiAssistData.getInt("label"));
						}
					}
					if (jsonObject.has("related_poi_data")) {
						JSONObject relatedPoiData = jsonObject.getJSONObject("related_poi_data");
						if (relatedPoiData.has("address")) {
							relatedPoi.address = relatedPoiData.getString("address");
						}
						if (relatedPoiData.has("admin_code")) {
							relatedPoi.adminCode = relatedPoiData.getInt("admin_code");
						}
						if (relatedPoiData.has("id")) {
							relatedPoi.id = relatedPoiData.getLong("id");
						}
						if (relatedPoiData.has("lat")) {
							// Coordinates in the related-poi and place sections are read as ints,
							// while those inside a location object are read as doubles by
							// parseLocation.
							relatedPoi.lat = relatedPoiData.getInt("lat");
						}
						if (relatedPoiData.has("lon")) {
							relatedPoi.lon = relatedPoiData.getInt("lon");
						}
						if (relatedPoiData.has("min_type")) {
							relatedPoi.minType = relatedPoiData.getInt("min_type");
						}
						if (relatedPoiData.has("poi_name")) {
							relatedPoi.poiName = relatedPoiData.getString("poi_name");
						}
						if (relatedPoiData.has("post_code")) {
							relatedPoi.postCode = relatedPoiData.getString("post_code");
						}
						if (relatedPoiData.has("tele_num")) {
							relatedPoi.teleNum = relatedPoiData.getString("tele_num");
						}
					}
					if (jsonObject.has("user_poi_data")) {
						JSONObject userPoiData = jsonObject.getJSONObject("user_poi_data");
						if (userPoiData.has("address")) {
							placeInfo.address = userPoiData.getString("address");
						}
						if (userPoiData.has("description")) {
							placeInfo.description = userPoiData.getString("description");
						}
						if (userPoiData.has("lat")) {
							placeInfo.lat = userPoiData.getInt("lat");
						}
						if (userPoiData.has("loc_remark")) {
							placeInfo.locRemark = userPoiData.getString("loc_remark");
						}
						if (userPoiData.has("lon")) {
							placeInfo.lon = userPoiData.getInt("lon");
						}
						if (userPoiData.has("name")) {
							placeInfo.name = userPoiData.getString("name");
						}
						if (userPoiData.has("photo_loc")) {
							placeInfo.photoLoc = parseLocation(userPoiData.getJSONObject("photo_loc"));
						}
						if (userPoiData.has("photo_source")) {
							placeInfo.photoSource = userPoiData.getInt("photo_source");
						}
						if (userPoiData.has("photo_big")) {
							placeInfo.photoBig = userPoiData.getString("photo_big");
						}
						if (userPoiData.has("photo_small")) {
							placeInfo.photoSmall = userPoiData.getString("photo_small");
						}
						if (userPoiData.has("photo")) {
							placeInfo.photo = userPoiData.getString("photo");
						}			
						if (userPoiData.has("local_photo_big")) {
							placeInfo.localPhotoBig = userPoiData.getString("local_photo_big");
						}
						if (userPoiData.has("local_photo_small")) {
							placeInfo.localPhotoSmall = userPoiData.getString("local_photo_small");
						}
						if (userPoiData.has("local_photo")) {
							placeInfo.localPhoto = userPoiData.getString("local_photo");
						}	
						if (userPoiData.has("phone") ) {
							placeInfo.phone = userPoiData.getString("phone");
						}
					}
					if (jsonObject.has("user_data")) {
						JSONObject userData = jsonObject.getJSONObject("user_data");
						if (userData.has("email")) {
							// Image URLs round-trip through the user_data keys email and tel:
							// bigUrl is stored under email and smallUrl under tel, mirroring
							// toJsonList.
							imageUrls.bigUrl = userData.getString("email");
						}
						if (userData.has("tel")) {
							imageUrls.smallUrl = userData.getString("tel");
						}							
					}
				} catch (Exception e) {
					// A malformed string or a wrongly typed value stops parsing at that key.
					// Fields set before it stay, and the item is still added below.
					e.printStackTrace();
				}
			}
			poiList.add(poiItem);
    	}
    	return poiList;
    }
    /**
     * Always writes lat, lon, loc_type and loc_accuracy, and writes a null label as an empty
     * string. parseLocation therefore always finds loc_type and rebuilds a GeoLocation; a location
     * with a null label comes back with an empty-string label.
     */
    private static JSONObject locationToJson(GeoLocation locationData) 
				throws JSONException {
    	JSONObject jsonObj = new JSONObject();
    	jsonObj.put("lat", locationData.getLatitude());
    	jsonObj.put("lon", locationData.getLongitude());
        if (locationData.getLabel() != null) {
        	jsonObj.put("loc_type", locationData.getLabel());
        } else {
        	jsonObj.put("loc_type", "");
        }
        jsonObj.put("loc_accuracy", locationData.getAccuracy());
    	return jsonObj;
    }
	/**
	 * Builds one CorrectionDraft per PoiInfo2, copying scalar fields directly and serialising the
	 * nested objects into content. A null related-poi, place or image object leaves its section
	 * out entirely, while the assist section is always written. Any exception ends the loop, and
	 * the list then holds only the drafts finished before it.
	 */
	private static List toJsonList(List poiList) {
		List ugcList = new ArrayList();
        JSONObject userDataJson = new JSONObject();
        try {       
			for (int i = 0; i < poiList.size(); ++i) {
				CorrectionDraft ugcData = new CorrectionDraft();
				PoiInfo2 poiData = (PoiInfo2) poiList.get(i);
				ugcData.setId(poiData.getInfoId());
				ugcData.setDealStatus(poiData.getDealStatus());
				ugcData.setSendStatus(poiData.getSendStatus());
				ugcData.setType(poiData.getType());
				ugcData.setTime(poiData.getTime());
				ugcData.setBound(poiData.isBound());
				ugcData.setOperation(poiData.getStatus());
				ugcData.setRead(poiData.isRead());
                CellFieldInfo relatedPoi = poiData.getRelatedPoi();
                if (relatedPoi != null) {
                	JSONObject relatedPoiJson = new JSONObject();
					// The section object is put into its parent before its keys are filled. The
					// parent holds it by reference, so the later puts still appear in the output.
					userDataJson.put("related_poi_data", relatedPoiJson);
                	// Strings are written only when non-null and non-empty, and numbers only when
                	// non-zero. Example: adminCode 0 and poiName "" produce no admin_code or
                	// poi_name key, so after parsePoiList those fields keep CellFieldInfo's
                	// defaults.
                	if (relatedPoi.address != null 
                			&& !relatedPoi.address.equals("")) {
						relatedPoiJson.put("address",
								relatedPoi.address);
                		}
                	if (relatedPoi.adminCode != 0) {
						relatedPoiJson.put("admin_code", relatedPoi.adminCode);
                		}
                	if (relatedPoi.id != 0) {
						relatedPoiJson.put("id", relatedPoi.id);
                		}
                	if (relatedPoi.lat != 0) {
						relatedPoiJson.put("lat", relatedPoi.lat);					
                		}
                	if (relatedPoi.lon != 0) {
						relatedPoiJson.put("lon", relatedPoi.lon);
                		}
                	if (relatedPoi.minType!= 0) {
						relatedPoiJson.put("min_type", relatedPoi.minType);
                		}
                	if (relatedPoi.poiName != null 
                			&& !relatedPoi.poiName.equals("")) {
						relatedPoiJson.put("poi_name", relatedPoi.poiName);
                		}
                	if (relatedPoi.postCode != null 
                			&& !relatedPoi.postCode.equals("")) {
						relatedPoiJson.put("post_code", relatedPoi.postCode);
                		}
                	if (relatedPoi.teleNum != null 
                			&& !relatedPoi.teleNum.equals("")) {
						relatedPoiJson.put("tele_num", relatedPoi.teleNum);
                		}
                }
				CellPlaceInfo placeInfo = poiData.getPlaceInfo();
				if (placeInfo != null) {
					JSONObject placeInfoJson = new JSONObject();
					userDataJson.put("user_poi_data", placeInfoJson);
					if (placeInfo.address != null 
							&& !placeInfo.address.equals("")) {
						placeInfoJson.put("address", placeInfo.address);
					}
					if (placeInfo.description != null
							&& !placeInfo.description.equals("")) {
						placeInfoJson.put("description", placeInfo.description);
					}
					if (placeInfo.lat != 0) {
						placeInfoJson.put("lat", placeInfo.lat);
					}
					if (placeInfo.locRemark != null 
							&& !placeInfo.locRemark.equals("")) {
						placeInfoJson.put("loc_remark", placeInfo.locRemark);
					}
					if (placeInfo.lon != 0) {
						placeInfoJson.put("lon", placeInfo.lon);
					}
					if (placeInfo.name != null 
							&& !placeInfo.name.equals("")) {
						placeInfoJson.put("name", placeInfo.name);					
					}
					// photo_loc is added only when set, but its nested object always carries all
					// four location keys.
					if (placeInfo.photoLoc != null) {
						placeInfoJson.put("photo_loc", locationToJson(placeInfo.photoLoc));
					}
					// photo_source is written unconditionally, so a zero value is stored too,
					// unlike the other numeric fields.
					placeInfoJson.put("photo_source", placeInfo.photoSource);
					if (placeInfo.photoBig != null && !placeInfo.photoBig.equals("")) {
						placeInfoJson.put("photo_big", placeInfo.photoBig);					
                     }
					if (placeInfo.photoSmall != null
							&& !placeInfo.photoSmall.equals("")) {
						placeInfoJson.put("photo_small", placeInfo.photoSmall);					
					}	
					if (placeInfo.photo != null && !placeInfo.photo.equals("")) {
						placeInfoJson.put("photo", placeInfo.photo);					
					}
					if (placeInfo.localPhotoBig != null && !placeInfo.localPhotoBig.equals("")) {
						placeInfoJson.put("local_photo_big", placeInfo.localPhotoBig);					
                      }
					if (placeInfo.localPhotoSmall != null
							&& !placeInfo.localPhotoSmall.equals("")) {
						placeInfoJson.put("local_photo_small", placeInfo.localPhotoSmall);					
						}	
					if (placeInfo.localPhoto != null && !placeInfo.localPhoto.equals("")) {
						placeInfoJson.put("local_photo", placeInfo.localPhoto);					
						}
					if (placeInfo.phone != null
							&& !placeInfo.phone.equals("")) {
						placeInfoJson.put("phone", placeInfo.phone);
					}
				}
				ImageUrls imageUrls = poiData.getImageUrls();
				if (imageUrls != null) {
					JSONObject userDataJson2 = new JSONObject();
					userDataJson.put("user_data", userDataJson2);
					if (imageUrls.bigUrl != null && !imageUrls.bigUrl.equals("")) {
						userDataJson2.put("email", imageUrls.bigUrl);
					}
					if (imageUrls.smallUrl != null
							&& !imageUrls.smallUrl.equals("")) {
						userDataJson2.put("tel", imageUrls.smallUrl);
					}
				}
				// The assist section is added even when every field below is empty, so every
				// stored content has user_poi_assist_data with at least label.
				JSONObject assistDataJson = new JSONObject();
				userDataJson.put("user_poi_assist_data", assistDataJson);
				// A timestamp of exactly 0 is left out, so parsePoiList then never calls
				// setTimestamp for that item.
				if (poiData.getTimestamp() != 0) {
					assistDataJson.put("timestamp", poiData.getTimestamp());
				}
				if (poiData.getAddress() != null 
						&& !poiData.getAddress().equals("")) {
					assistDataJson.put("opinion", poiData.getAddress());
				}
				if (poiData.getKey() != null 
						&& !poiData.getKey().equals("")) {
					assistDataJson.put("key", poiData.getKey());
				}
				if (poiData.getVersion() != 0) {
					assistDataJson.put("version", poiData.getVersion());
				}							
				if (poiData.getLocation() != null) {
					assistDataJson.put("location", locationToJson(poiData.getLocation()));
				}
				// label is written unconditionally, so a label of 0 is stored as an explicit value
				// and read back by parsePoiList.
				assistDataJson.put("label", poiData.getLabel());
				// The whole JSON tree is stored as the draft's content string, which parsePoiList
				// parses back.
				ugcData.setContent(userDataJson.toString());
				ugcList.add(ugcData);
			}
        } catch (Exception e) {
			e.printStackTrace();
		}
		return ugcList;
	}
}
