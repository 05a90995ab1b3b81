package com.solvevel.android.rm.dataprefetch;

import com.solvevel.android.util.GeoRect;

/**
 * Receives the areas the prefetcher expects to need next, and route changes.
 */
public interface IPrefetch {

	/** An area whose data should be loaded ahead. */
	void receiveRect(GeoRect rect);

	/** The route was replaced (false) or, for the listeners that know it, reached (true). */
	void routeChange(boolean arrived);
}
