/*
 * Parses a reply that is one POI object rather than a list. The whole text goes through
 * JsonUtils.parseObject and the inherited parsePoiInfo. The result always carries a list, holding
 * one entry, or none when no object is parsed.
 */
package com.solvevel.android.search.poi;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiNormalResult;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析只含单个POI对象的结果
 */
public class PoiSimpleNormalParse extends PoiNormalParser {

	@Override
	public PoiResult parse(String data) throws JSONException {
		PoiNormalResult poily = new PoiNormalResult();
		List<PoiInfo> poiInfos = new ArrayList<PoiInfo>();
		JSONObject obj = JsonUtils.parseObject(data);
		if (obj != null) {
			poiInfos.add(parsePoiInfo(obj));
		}
		poily.setPoiInfo(poiInfos);
		return poily;
	}
}
