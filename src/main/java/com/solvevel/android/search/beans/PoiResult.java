/*
 * Base type for POI search results that offers checked downcasts to the three result kinds.
 */
package com.solvevel.android.search.beans;

public class PoiResult {
	public PoiNormalResult asNormalResult() {
		// Returns null instead of throwing when this object is another kind, e.g. a suggest result
		// asked for asNormalResult.
		return this instanceof PoiNormalResult ? (PoiNormalResult) this : null;
	}

	public PoiSuggestResult asSuggestResult() {
		return this instanceof PoiSuggestResult ? (PoiSuggestResult) this : null;
	}

	public PoiSpellResult asSpellResult() {
		return this instanceof PoiSpellResult ? (PoiSpellResult) this : null;
	}
}
