/*
 * Ties the vehicleInfo database to VehicleDbHelper: it passes the name and schema version 2 to
 * DatabaseOpener and installs the helper as its openHelper.
 */
package com.uu.engine.user.vehicle.db;

import android.content.Context;

import com.uu.engine.d.history.DatabaseOpener;

final class VehicleDbOpener extends DatabaseOpener {
    final VehicleStore owner;

    public VehicleDbOpener(VehicleStore source, Context ctx, String databaseName) {
        super(ctx, databaseName, 2);
        this.owner = source;
        this.openHelper = new VehicleDbHelper(this.owner, ctx, databaseName);
    }
}
