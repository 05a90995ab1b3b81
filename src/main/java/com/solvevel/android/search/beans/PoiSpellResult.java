package com.solvevel.android.search.beans;

import java.util.List;

/**
 * POI 拼音查询,拼音输入推荐、纠错 结果对象实体。
 * 
 */
public class PoiSpellResult extends PoiResult {
	/**
	 * May be null until set. The list is stored by reference, not copied.
	 */
	private List<String> spellResult;

	/**
	 * @param spellResult
	 *            the spellResult to set
	 */
	public void setSpellResult(List<String> spellResult) {
		this.spellResult = spellResult;
	}

	/**
	 * @return the spellResult
	 */
	public List<String> getSpellResult() {
		return spellResult;
	}

}
