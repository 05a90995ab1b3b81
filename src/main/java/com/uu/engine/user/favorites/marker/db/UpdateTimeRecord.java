package com.uu.engine.user.favorites.marker.db;

/**
 * One row of the update_time table, held while rebuildUpdateTimeTable recreates the table.
 */
final class UpdateTimeRecord {
	final PoiDatabase owner;
	String time;
	int type;

	UpdateTimeRecord(PoiDatabase owner) {
		this.owner = owner;
	}
}
