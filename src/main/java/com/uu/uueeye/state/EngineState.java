package com.uu.uueeye.state;

import com.uu.model.CategoryGroup;
import com.uu.model.PoiHolder;

/**
 * currentVehicle starts as an empty PoiHolder, while selectedBrand and defaultVehicleUid start null.
 */
public final class EngineState {
	public static PoiHolder currentVehicle = new PoiHolder();
	public static CategoryGroup selectedBrand;
	public static String defaultVehicleUid;
}
