/*
 * A grouped POI request sorted by distance whose keyword goes out as keyword= instead of q=, while
 * replies still pass through the group suggestion parser.
 */
package com.solvevel.android.search.poi;

import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * 利用分类搜索的POI搜索
 * 
 */
public class CategoryGroupRequire extends GroupRequire {
	
	public CategoryGroupRequire(){
		setSortFilter(SortFilter.DISTANCE);
	}

	@Override
	protected String getKeywordUri() {
		String uri = "";
		String keyword = super.getKeyword();
		if(!TextUtils.isEmpty(keyword)){
			uri = "keyword=" + URLEncoder.encode(keyword);
		}
		return uri;
	}
}
