/*
 * Public static slots for a picked PoiDetail and an activity Class, both null at first.
 */
package com.uu.uueeye.state;

import com.uu.model.PoiDetail;

public final class SharedRefs {
	public static PoiDetail pickedPoint;
	public static Class activityClass = null;
}
