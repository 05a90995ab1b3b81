package com.uu.uueeye.state;

import com.uu.model.PoiDetail;

public final class SharedRefs {
	/**
	 * Shared static references that stay null until assigned.
	 */
	public static PoiDetail engine;
	public static Class activityClass = null;
}
