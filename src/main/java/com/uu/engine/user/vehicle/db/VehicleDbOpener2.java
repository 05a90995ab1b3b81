/*
 * Builds a DatabaseOpener for the given path at version 2 and sets its openHelper to a
 * VehicleDbHelper2 for the same path, so the schema comes from that helper.
 */
package com.uu.engine.user.vehicle.db;

import android.content.Context;

import com.uu.engine.d.history.DatabaseOpener;

final class VehicleDbOpener2 extends DatabaseOpener {

	final VehicleDb owner;
	
	public VehicleDbOpener2( VehicleDb owner, Context appContext, final String edbfDir) {
		super(appContext, edbfDir, 2);
		this.owner = owner;
		openHelper = new VehicleDbHelper2(owner, appContext, edbfDir);
	}

}
