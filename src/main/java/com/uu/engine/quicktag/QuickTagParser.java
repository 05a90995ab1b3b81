/*
 * Turns the JSON text of a tag file into a list of SearchParams. parseTags takes the string under
 * "data" and hands it to parseTagArray, which maps each array object and one level of its
 * "sub_tag" children into SearchParams. Any parse error throws away the whole list and returns
 * null, and TagLoader takes that as the signal to restore the asset file.
 */
package com.uu.engine.quicktag;

import java.util.ArrayList;
import java.util.List;

import com.uu.engine.core.JsonUtil;
import com.uu.engine.request.SearchParams;

import org.json.JSONArray;
import org.json.JSONObject;

public final class QuickTagParser {

	QuickTagParser() {
		super();
	}

	public static List parseTags(String content) {
		if (null == content) return null;
		String tagStr = JsonUtil.parseOptString(content, "data", null);
		return parseTagArray(tagStr);
	}

	private static List parseTagArray(String tagArrayStr) {
		// Null or empty input returns null, the same as a parse failure.
		if (null == tagArrayStr || "".equals(tagArrayStr)) return null;
		try {
			JSONArray tagArray = JsonUtil.parseArray(tagArrayStr);
			int size = tagArray.length();
			List results = new ArrayList(size);
			for (int i = 0; i < size; i++) {
				JSONObject obj = tagArray.getJSONObject(i);
				
				SearchParams tag = new SearchParams();
				// The JSON keys map onto setters as follows: action to page, icon to extra,
				// keyword to keyword, parent_name to label, style to region and name to city; a
				// missing key becomes null.
				tag.setPage(JsonUtil.optString(obj, "action", null));
				tag.setExtra(JsonUtil.optString(obj, "icon", null));
				tag.setKeyword(JsonUtil.optString(obj, "keyword", null));
				tag.setLabel(JsonUtil.optString(obj, "parent_name", null));
				tag.setRegion(JsonUtil.optString(obj, "style", null));
				tag.setCity(JsonUtil.optString(obj, "name", null));
			
				// Only one level of nesting is read, so any sub_tag inside a child is ignored.
				JSONArray sub = JsonUtil.optJSONArray(obj, "sub_tag");
				if (null != sub) {
					int len = sub.length();
					List items = new ArrayList(len);
					for (int j = 0; j < len; j++) {
						JSONObject subObj = sub.getJSONObject(j);
						
						SearchParams subTag = new SearchParams();
						subTag.setPage(JsonUtil.optString(subObj, "action", null));
						subTag.setExtra(JsonUtil.optString(subObj, "icon", null));
						subTag.setKeyword(JsonUtil.optString(subObj, "keyword", null));
						subTag.setLabel(JsonUtil.optString(subObj, "parent_name", null));
						subTag.setRegion(JsonUtil.optString(subObj, "style", null));
						subTag.setCity(JsonUtil.optString(subObj, "name", null));
						
						items.add(subTag);
					}
					
					tag.setItems(items);
				}
						
				results.add(tag);
			}
			
			return results;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
