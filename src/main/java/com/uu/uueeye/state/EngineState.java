package com.uu.uueeye.state;

import com.uu.model.CategoryGroup;
import com.uu.model.PoiHolder;

/**
 * config starts as an empty PoiHolder, while engine and lastKey start null.
 */
public final class EngineState {
	public static PoiHolder config = new PoiHolder();
	public static CategoryGroup engine;
	public static String lastKey;
}
