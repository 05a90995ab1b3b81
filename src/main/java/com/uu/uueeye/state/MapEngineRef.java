/*
 * Holds one public static traffic-limit response, which is null until it is assigned.
 */
package com.uu.uueeye.state;

import com.uu.model.LimitResponse;

public final class MapEngineRef {

	public static LimitResponse trafficLimits;

}
