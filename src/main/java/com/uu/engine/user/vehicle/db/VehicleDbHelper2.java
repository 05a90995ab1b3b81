/*
 * Defines version 2 of the per-user vehicle schema: vehicle_info, whose autoincrement type column
 * is the row id, and vehicle_update_time, which holds saved times. Any upgrade drops both tables
 * and recreates them, so stored data does not survive a schema change.
 */
package com.uu.engine.user.vehicle.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class VehicleDbHelper2 extends SQLiteOpenHelper {

	final VehicleDb owner;
	
	public VehicleDbHelper2( VehicleDb owner, Context context, final String edbfDir) {
		// The full file path is passed as the database name, with no cursor factory and version 2;
		// raising that number above a file's stored version triggers onUpgrade.
		super(context, edbfDir, null, 2);
		this.owner = owner;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sbVehicleInfo = new StringBuffer();
		sbVehicleInfo.append("create table vehicle_info(");
		// VehicleDb returns this id from saveVehicle, reads it into priority, and uses it in
		// upsertVehicle to update a plate-matched row.
		sbVehicleInfo.append(" type integer primary key autoincrement,");
		sbVehicleInfo.append(" status integer not null,");
		sbVehicleInfo.append(" vehicleUuid text not null,");
		sbVehicleInfo.append(" lsprefix text not null,");
		sbVehicleInfo.append(" lsnum text not null,");
		sbVehicleInfo.append(" oilType integer not null,");
		sbVehicleInfo.append(" brand text not null,");
		sbVehicleInfo.append(" model text not null,");
		sbVehicleInfo.append(" picturePath text,");
		sbVehicleInfo.append(" pictureCode text,");
		sbVehicleInfo.append(" lstype text not null,");
		sbVehicleInfo.append(" engineno text not null,");
		sbVehicleInfo.append(" frameno text not null,");
		sbVehicleInfo.append(" time text not null,");
		sbVehicleInfo.append(" cities text,");
		sbVehicleInfo.append(" birthday text not null)");
		db.execSQL(sbVehicleInfo.toString());
		
		StringBuffer sbVehicleUpdateTime = new StringBuffer();
		sbVehicleUpdateTime.append("create table vehicle_update_time(");
		sbVehicleUpdateTime.append("id integer primary key autoincrement,");
		sbVehicleUpdateTime.append("time text)");
		db.execSQL(sbVehicleUpdateTime.toString());
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//清空表数据，表结构改变或者升级版本版本号变大等
        try {
            // Both branches drop and recreate the tables, so every stored vehicle and update time
            // is discarded.
            if (newVersion > oldVersion) {
            	//数据库版本号变化（表结构）的更新
            	String sql = "drop table if exists vehicle_info";
            	db.execSQL(sql);
                
                sql = "drop table if exists vehicle_update_time";
                db.execSQL(sql);
                
                onCreate(db);
            } else {
                String sql = "drop table if exists vehicle_info";
                db.execSQL(sql);
                
                sql = "drop table if exists vehicle_update_time";
                db.execSQL(sql);
                
                onCreate(db);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}

}
