package com.uu.engine.user.favorites.marker;

import com.uu.engine.user.poi.ApiResult;
import com.uu.engine.user.poi.PoiItem;
import com.uu.engine.user.poi.PoiList;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 在添加，移除标注点时，需要进行数据同步，这个类的作用就是完成与远程数据的同步功能的
 */
public final class MarkerSync extends PoiList {

	private final String markersUrl;
	private final String itemUrlFormat;

	/**
	 * @param section 同步请求中section参数所用的值
	 */
	public MarkerSync(double section) {
		super(section);
		// Both constructors build the same URLs; itemUrlFormat takes one id, so info id 42 gives
		// markersUrl + "/42".
		markersUrl = getCollectUrl() + "/favorites/markers";
		itemUrlFormat = markersUrl + "/%s";
	}

	/**
	 * @param markers 标注点的集合
	 * @param type 网络请求的类型
	 */
	public MarkerSync(ArrayList markers, int type) {
		super(markers, type);
		markersUrl = getCollectUrl() + "/favorites/markers";
		itemUrlFormat = markersUrl + "/%s";
	}

	/**
	 * 向远程服务器更新该index对应的标注点
	 * @param index 所要更新的标注点索引号
	 * @return ApiResult 请求的封装对象
	 */
	public ApiResult updateMarker(int index) {
		//1.取出所要更新的标注点
		PoiItem marker = (PoiItem) items.get(index);
		//2.向服务器更新该点的请求参数
		String path = String.format(itemUrlFormat, marker.getInfoId());
		// If toJson throws, the exception is only printed, json stays null and postJson is still
		// called with it.
		JSONObject json = null;
		try {
			json = toJson((PoiItem) items.get(index));
		} catch (Exception e) {
			e.printStackTrace();
		}
		//3.返回请求的API对象
		return postJson(path, json);
	}

	@Override
	public String getPath() {
		return "marker";
	}

	@Override
	public String getCacheName() {
		// The cache key carries the section and a trailing comma, e.g. section 5.0 gives markersUrl
		// + "?section=5.0,".
		return markersUrl + "?section=" + section + ",";
	}

	/**
	 *移除index对应的标记点 
	 */
	public ApiResult deleteMarker(int index) {
		PoiItem marker = (PoiItem) items.get(index);
		String path = String.format(itemUrlFormat, marker.getInfoId());
		// Deletion goes through getByPath on the item URL, not through postJson.
		return getByPath(path);
	}
}
