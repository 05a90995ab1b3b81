/*
 * Holds a last weather response and a long time value beside it, as public static fields.
 */
package com.uu.uueeye.state;

import com.uu.model.WeatherResponse;

public final class TimedResult {
	public static WeatherResponse lastResult;
	public static long lastTime;
}
