/*
 * Holds one direct listener with its requested minimum time and distance and its effector.
 */
package com.solvevel.android.location;

import android.location.LocationListener;

public class ListenerEntry{
	public LocationListener listener;
	public int minTime;
	public int minDistance;
	public com.solvevel.android.rm.effect.LocationEffector adapter;
}
