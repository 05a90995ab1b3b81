package com.solvevel.android.search.beans;

import java.util.List;

/**
 * POI查询提示 结果对象实体。
 * 
 */
public class PoiSuggestResult extends PoiResult {
	/**
	 * 分组搜索建议结果
	 */
	private List<PoiSuggestGroup> suggestGroup;
	/**
	 * 无分组搜索建议结果
	 */
	private List<String> suggestData;

	/**
	 * @return the suggestData
	 */
	public List<String> getSuggestData() {
		// suggestData and suggestGroup are set independently. Either may be null, and both may be
		// filled.
		return suggestData;
	}

	/**
	 * @param suggestData
	 *            the suggestData to set
	 */
	public void setSuggestData(List<String> suggestData) {
		this.suggestData = suggestData;
	}

	/**
	 * @return the suggestGroup
	 */
	public List<PoiSuggestGroup> getSuggestGroup() {
		return suggestGroup;
	}

	/**
	 * @param suggestGroup
	 *            the suggestGroup to set
	 */
	public void setSuggestGroup(List<PoiSuggestGroup> suggestGroup) {
		this.suggestGroup = suggestGroup;
	}
}
