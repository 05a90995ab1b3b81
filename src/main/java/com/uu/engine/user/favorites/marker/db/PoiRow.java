/*
 * Holds a type and name pair tied to its owning PoiDatabase.
 */
package com.uu.engine.user.favorites.marker.db;

final class PoiRow {

	int type;

	String name;

	final PoiDatabase owner;

	private PoiRow(PoiDatabase t) {
		owner = t;
	}

}
