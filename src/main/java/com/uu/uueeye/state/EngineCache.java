package com.uu.uueeye.state;

import com.uu.engine.place.Place;

public final class EngineCache {
	private static Place[] engines = new Place[6];
	private static boolean[] updated = new boolean[6];
	private static Class cachedClass = null;
	
	/**
	 * Index must be 0 to 5. Callers get a copy, so they cannot change the cached entry. An empty
	 * slot returns null.
	 */
	public static Place getEngine(final int index) {
		if(EngineCache.engines[index] == null){
			return null;
		}
		return EngineCache.engines[index].copy();
	}

	public static Class getCachedClass() {
		return EngineCache.cachedClass;
	}

	public static void setEngine(final int index, final Place place) {
		if(place == null){
			return;
		}
		if(EngineCache.engines[index] == null){
			EngineCache.engines[index] = new Place();
		}
		// A null place returns early and leaves the flag as it was. Otherwise updated reflects
		// only this latest call.
		if(!EngineCache.engines[index].sameAs(place)){
			EngineCache.engines[index] = place.copy();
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
