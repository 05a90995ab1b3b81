package com.uu.engine.user.sync;

import com.uu.engine.user.poi.PoiRequest;

import java.util.ArrayList;

/**
 * Base strategy class for PlainSync,
 * EeyeSync and RouteSync
 */
public abstract class SyncStrategy {

	public SyncParams settings;

	public SyncStrategy(SyncParams settings) {
		this.settings = settings;
	}

	/**
	 * Builds the requests from local records. The shown subclasses put the update-time request
	 * last, and EeyeSync returns null for a token it does not recognise.
	 */
	public abstract ArrayList collect();

	/**
	 * PoiRequest can be 1) MarkerSync 2) EeyeFavoriteRequest 3)
	 * FavoriteDestinations
	 */
	public abstract void sync(PoiRequest request, String uucode);

	public abstract void delete(PoiRequest request, String uucode);

	public abstract void mark(PoiRequest request, String uucode);

}
