/*
 * Spelling search in which only the keyword is public and is sent as q= to function code 10030013,
 * with replies parsed by PoiSpellParser.
 */
package com.solvevel.android.search.poi;

/**
 * 拼写搜索
 * 
 */
public class SpellingRequire extends PoiSearchRequire {

	@Override
	public void setKeyword(String keyword) {
		super.setKeyword(keyword);
	}

	@Override
	public String getKeyword() {
		return super.getKeyword();
	}

	@Override
	protected String getFunctionUri() {
		return "10030013";
	}

	@Override
	public PoiResultParser getResultParser() {
		return new PoiSpellParser();
	}
}
