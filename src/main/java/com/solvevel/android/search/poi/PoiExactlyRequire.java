/*
 * Fetches one POI by its source ID from function code 10030014; the ID is sent as id= only when
 * above zero, and the reply is read as a single object by PoiSimpleNormalParse.
 */
package com.solvevel.android.search.poi;

public class PoiExactlyRequire extends PoiSearchRequire {
	@Override
	PoiResultParser getResultParser() {
		return new PoiSimpleNormalParse();
	}

	@Override
	protected String getFunctionUri() {
		return "10030014";
	}

	@Override
	public void setSourceID(int sourceID) {
		super.setSourceID(sourceID);
	}

	@Override
	public int getSourceID() {
		return super.getSourceID();
	}
}
