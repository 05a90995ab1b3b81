/*
 * Six-slot static cache of Place values indexed 0 to 5. setCity stores place.copy(), and getCity
 * returns the slot's copy(), or null if the slot is empty. Each slot's flag records whether its
 * latest setCity changed it: true after a differing place, false after a sameAs match.
 */
package com.uu.uueeye.state;

import com.uu.engine.place.Place;

public final class EngineCache {
	private static Place[] cities = new Place[6];
	private static boolean[] updated = new boolean[6];
	private static Class cachedClass = null;
	
	public static Place getCity(final int index) {
		if(EngineCache.cities[index] == null){
			return null;
		}
		return EngineCache.cities[index].copy();
	}

	public static Class getCachedClass() {
		return EngineCache.cachedClass;
	}

	public static void setCity(final int index, final Place place) {
		// A null place leaves both the slot and its flag as they were.
		if(place == null){
			return;
		}
		if(EngineCache.cities[index] == null){
			EngineCache.cities[index] = new Place();
		}
		if(!EngineCache.cities[index].sameAs(place)){
			EngineCache.cities[index] = place.copy();
			EngineCache.updated[index] = true;
		}
		else{
			EngineCache.updated[index] = false;
		}
	}
	
	public static boolean isUpdated(final int index) {
		return EngineCache.updated[index];
	}
}
