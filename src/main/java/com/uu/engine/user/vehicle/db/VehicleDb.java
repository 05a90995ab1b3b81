/*
 * Keeps the current user's bound vehicles in a per-user SQLite file with the tables vehicle_info
 * and vehicle_update_time. openDatabase must run before any query. It picks the file from the
 * login code, reopens it when that code changes, and opens it through VehicleDbOpener2, whose
 * VehicleDbHelper2 creates the schema. The methods reuse PoiFullInfo fields as vehicle columns:
 * the plate triple lsprefix, lsnum and lstype comes from closeTime, rating and website, and the
 * autoincrement column type identifies stored rows. deleteAll and commitTransaction bracket a full
 * rewrite of the table, while saveUpdateTime and getUpdateTime keep the largest saved update time.
 */
package com.uu.engine.user.vehicle.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.account.LoginManager;
import com.uu.model.PoiFullInfo;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * VehicleDb
 * 
 * 车辆绑定数据库管理器
 *
 */
public final class VehicleDb implements VehicleStoreApi {
	/**
	 * Serializes the locked methods and the swap of database and helper in openDatabase.
	 * removeVehicle, upsertVehicle, getUpdateTime and saveUpdateTime run without it.
	 */
	private ReentrantLock lock = new ReentrantLock();
	/**
	 * Login code of the user whose file is open; openDatabase compares it with the current code to
	 * decide whether to close and reopen.
	 */
	private String userId = "";
	/**
	 * Null until openDatabase succeeds; close leaves the closed object here, and openDatabase then
	 * reopens it because isOpen is false.
	 */
	private SQLiteDatabase database;
	/**
	 * Dropped on a user change or on close, so the next openDatabase builds one for the current
	 * path.
	 */
	private VehicleDbOpener2 helper;
	
	private static VehicleDb instance;
	
	private VehicleDb() {
		
	}

	/**
	 * 获取车辆绑定数据库管理器的单例
	 * 
	 * @return 车辆绑定数据库管理器单例实例
	 */
	public static VehicleDb getInstance() {
		// Created lazily on the first call; after that all callers share this instance, its lock
		// and its open database.
		if(instance == null) {
			instance = new VehicleDb();
		}
		return instance;
	}

	@Override
	public final int saveVehicle(final PoiFullInfo vehicleinfo) {
		// Stays -1 if the lookup or insert throws, or if the re-query after the insert finds
		// nothing; -2 marks a plate that is already stored.
		int type = -1;
		lock.lock();
		try {
			// A row with the same plate triple counts as an existing vehicle, whatever its uuid or
			// status.
			final String sql = "select type from vehicle_info where lsprefix = ? and lsnum = ? and lstype = ?";
			final String[] selectionArgs = new String[]{vehicleinfo.closeTime, vehicleinfo.rating, vehicleinfo.website};
			final Cursor cursor = database.rawQuery(sql, selectionArgs);
			if(null != cursor) {
				if(cursor.moveToFirst()) {
					type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
				}
				cursor.close();
			}

			// Insert only when no plate match exists; a match leaves the stored row untouched.
			if(type == -1) {
				StringBuffer sbVehicleinfoSql = new StringBuffer();
				sbVehicleinfoSql.append("insert into vehicle_info(vehicleUuid,status,lsprefix,lsnum,");
				sbVehicleinfoSql.append("oilType,brand,model,picturePath,");
				sbVehicleinfoSql.append("pictureCode,lstype,engineno,frameno,");
				sbVehicleinfoSql.append("time,cities,birthday) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				final Object[] bindArgs = new Object[]{vehicleinfo.uid, vehicleinfo.type, 
													   vehicleinfo.closeTime, vehicleinfo.rating, 
													   vehicleinfo.capacity, vehicleinfo.alias, 
													   vehicleinfo.areaName, vehicleinfo.cityCode, 
													   vehicleinfo.provinceName, vehicleinfo.website, 
													   vehicleinfo.introduction, vehicleinfo.tags, 
													   vehicleinfo.updateTime, vehicleinfo.tip, 
													   vehicleinfo.postcode};
				database.execSQL(sbVehicleinfoSql.toString(), bindArgs);
				
				// Re-runs the plate lookup to read the id the autoincrement column gave the new
				// row; e.g. if the largest id used so far is 7, this returns 8.
				final Cursor typeCursor = database.rawQuery(sql, selectionArgs);
				if(null != typeCursor) {
					if(typeCursor.moveToFirst()) {
						type = typeCursor.getInt(typeCursor.getColumnIndexOrThrow("type"));
					}
					typeCursor.close();
				}
			} else {
				/*
				 * 已保存的车辆拥有相同绑定号码和系统关联车辆库
				 */
				type = -2;
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		
		return type;
	}
	
	// 不加锁
	public final void removeVehicle(String vehicleUuid) {
		// Same delete as deleteVehicle, but with no lock and no catch, so an SQL error or a null
		// database throws to the caller.
		final String sql = "delete from vehicle_info where vehicleUuid = ? ";
		final Object[] bindArgs = new Object[]{vehicleUuid};
		database.execSQL(sql, bindArgs);
	}
	
	public final boolean deleteVehicle(String vehicleUuid) {
		// Returns false only when execSQL throws; deleting a uuid that has no row still returns
		// true.
		boolean isSuccess = true;
		lock.lock();
		try {
			final String sql = "delete from vehicle_info where vehicleUuid = ? ";
			final Object[] bindArgs = new Object[]{vehicleUuid};
			database.execSQL(sql, bindArgs);
		} catch(Exception e) {
			e.printStackTrace();
			isSuccess = false;
		} finally {
			lock.unlock();
		}
		return isSuccess;
	}
	
	// 不加锁
	public final void upsertVehicle(PoiFullInfo vehicleinfo) {
		// Matches first by vehicleUuid, then by plate triple, and otherwise inserts. A uuid match
		// updates every column except the uuid. A plate match rewrites that row, new uuid
		// included, keyed by its type id. Like removeVehicle, it neither locks nor catches.
		int type = -1;
		String sql = "select type from vehicle_info where vehicleUuid = ?";
		String[] selectionArgs = new String[]{vehicleinfo.uid};
		Cursor cursor = database.rawQuery(sql, selectionArgs );
		if(null != cursor) {
			if(cursor.moveToFirst()) {
				type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
			}
			cursor.close();
		}
		
		if(type == -1) {
			sql = "select type from vehicle_info where lsprefix = ? and lsnum = ? and lstype = ?";
			selectionArgs = new String[]{vehicleinfo.closeTime, vehicleinfo.rating, vehicleinfo.website};
			Cursor typeCursor = database.rawQuery(sql, selectionArgs);
			if(null != typeCursor) {
				if(typeCursor.moveToFirst()) {
					type = typeCursor.getInt(typeCursor.getColumnIndexOrThrow("type"));
				}
				typeCursor.close();
			}

			if(type == -1) {
				StringBuffer sbVehicleinfoSql = new StringBuffer();
				sbVehicleinfoSql.append("insert into vehicle_info(vehicleUuid,status,lsprefix,lsnum,");
				sbVehicleinfoSql.append("oilType,brand,model,picturePath,");
				sbVehicleinfoSql.append("pictureCode,lstype,engineno,frameno,");
				sbVehicleinfoSql.append("time,cities,birthday) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				final Object[] bindArgs = new Object[]{vehicleinfo.uid, vehicleinfo.type, 
													   vehicleinfo.closeTime, vehicleinfo.rating, 
													   vehicleinfo.capacity, vehicleinfo.alias, 
													   vehicleinfo.areaName, vehicleinfo.cityCode, 
													   vehicleinfo.provinceName, vehicleinfo.website, 
													   vehicleinfo.introduction, vehicleinfo.tags, 
													   vehicleinfo.updateTime, vehicleinfo.tip, 
													   vehicleinfo.postcode};
				database.execSQL(sbVehicleinfoSql.toString(), bindArgs);
			}else{
				StringBuffer sbVehicleinfoSql = new StringBuffer();
				sbVehicleinfoSql.append("update vehicle_info set vehicleUuid = ?,status = ?,lsprefix = ?,lsnum = ?,");
				sbVehicleinfoSql.append("oilType = ?,brand = ?,model = ?,picturePath = ?,");
				sbVehicleinfoSql.append("pictureCode = ?,lstype = ?,engineno = ?,frameno = ?,");
				sbVehicleinfoSql.append("time = ?,cities = ?,birthday = ?  ");
				// The plate-matched row is addressed by its id, which lets its uuid be replaced in
				// the same statement.
				sbVehicleinfoSql.append(" where type = ?");
				final Object[] bindArgs = new Object[]{vehicleinfo.uid, vehicleinfo.type, 
													   vehicleinfo.closeTime, vehicleinfo.rating, 
													   vehicleinfo.capacity, vehicleinfo.alias, 
													   vehicleinfo.areaName, vehicleinfo.cityCode, 
													   vehicleinfo.provinceName, vehicleinfo.website, 
													   vehicleinfo.introduction, vehicleinfo.tags, 
													   vehicleinfo.updateTime, vehicleinfo.tip, 
													   vehicleinfo.postcode, String.valueOf(type)};
				database.execSQL(sbVehicleinfoSql.toString(), bindArgs);
			}
			
		} else{
			// A uuid match keeps the uuid and the row id and overwrites every other column from
			// vehicleinfo.
			StringBuffer sbVehicleinfoSql = new StringBuffer();
			sbVehicleinfoSql.append("update vehicle_info set status = ?,lsprefix = ?,lsnum = ?,");
			sbVehicleinfoSql.append("oilType = ?,brand = ?,model = ?,picturePath = ?,");
			sbVehicleinfoSql.append("pictureCode = ?,lstype = ?,engineno = ?,frameno = ?,");
			sbVehicleinfoSql.append("time = ?,cities = ?,birthday = ?  ");
			sbVehicleinfoSql.append(" where vehicleUuid = ?");
			final Object[] bindArgs = new Object[]{vehicleinfo.type, 
												   vehicleinfo.closeTime, vehicleinfo.rating, 
												   vehicleinfo.capacity, vehicleinfo.alias, 
												   vehicleinfo.areaName, vehicleinfo.cityCode, 
												   vehicleinfo.provinceName, vehicleinfo.website, 
												   vehicleinfo.introduction, vehicleinfo.tags, 
												   vehicleinfo.updateTime, vehicleinfo.tip, 
												   vehicleinfo.postcode, vehicleinfo.uid};
			database.execSQL(sbVehicleinfoSql.toString(), bindArgs);
		}
	}
	
	// 返回 0：已更新；1：同号牌车辆已存在；-1：出错
	@Override
	public final int updateVehicle(final PoiFullInfo vehicleinfo) {
		// Stays -1 when the lookup or the update throws.
		int type = -1;
		lock.lock();
		try {
			String vehicleUuid = "";
			// Looks for a vehicle with the same plate triple whose status shares any bit with the
			// fixed mask 55; only the first such row is read.
			final String sql = "select vehicleUuid from vehicle_info where lsprefix = ? and lsnum = ? and lstype = ? and (status&?) !=0";
			final String[] selectionArgs = new String[]{vehicleinfo.closeTime, vehicleinfo.rating, vehicleinfo.website, String.valueOf(55)};
			final Cursor cursor = database.rawQuery(sql, selectionArgs);
			if(null != cursor) {
				if(cursor.moveToFirst()) {
					vehicleUuid = cursor.getString(cursor.getColumnIndexOrThrow("vehicleUuid"));
				}
				cursor.close();
			}
			
			// No match, or a match on this same vehicle, allows the update. E.g. editing vehicle A
			// with its own plate finds A and returns 0, while giving A the plate of vehicle B
			// finds B and returns 1. A uuid with no row still yields 0, because the update touches
			// nothing.
			if(vehicleUuid == null || "".equals(vehicleUuid) || vehicleUuid.equals(vehicleinfo.uid)) {
				StringBuffer sbVehicleinfoSql = new StringBuffer();
				sbVehicleinfoSql.append("update vehicle_info set status = ?,lsprefix = ?,lsnum = ?,");
				sbVehicleinfoSql.append("oilType = ?,brand = ?,model = ?,picturePath = ?,");
				sbVehicleinfoSql.append("pictureCode = ?,lstype = ?,engineno = ?,frameno = ?,");
				sbVehicleinfoSql.append("time = ?,cities = ?,birthday = ?  ");
				sbVehicleinfoSql.append(" where vehicleUuid = ?");
				final Object[] bindArgs = new Object[]{vehicleinfo.type, 
													   vehicleinfo.closeTime, vehicleinfo.rating, 
													   vehicleinfo.capacity, vehicleinfo.alias, 
													   vehicleinfo.areaName, vehicleinfo.cityCode, 
													   vehicleinfo.provinceName, vehicleinfo.website, 
													   vehicleinfo.introduction, vehicleinfo.tags, 
													   vehicleinfo.updateTime, vehicleinfo.tip, 
													   vehicleinfo.postcode, vehicleinfo.uid};
				database.execSQL(sbVehicleinfoSql.toString(), bindArgs);
				
				type = 0;
			} else {
				type = 1;
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		
		return type;
	}
	
	@Override
	public final boolean updateStatus(String vehicleUuid, int status) {
		// Sets status on every row with this uuid; returns false only when execSQL throws.
		boolean isSuccess = true;
		lock.lock();
		try {
			final String sql = "update vehicle_info set status = ? where vehicleUuid = ?";
			final Object[] bindArgs = new Object[]{status, vehicleUuid};
			database.execSQL(sql, bindArgs);
		} catch(Exception e) {
			e.printStackTrace();
			isSuccess = false;
		} finally {
			lock.unlock();
		}
		return isSuccess;
	}
	
	@Override
	public final ArrayList queryByStatus(int status) {
		// The lock is taken before the list exists; if an exception occurs, the rows read so far
		// are still returned.
		lock.lock();
		final ArrayList lists = new ArrayList();
		try {
			// Selects rows whose status shares any bit with the given mask, oldest time first; a
			// mask of 0 matches nothing.
			final String sql = "select type,status,vehicleUuid,lsprefix,lsnum,oilType,brand,model,picturePath,pictureCode,lstype,engineno,frameno,time,birthday,cities from vehicle_info where (status&?) !=0 order by time asc ";
			final String[] selectionArgs = new String[]{String.valueOf(status)};
			final Cursor cursor = database.rawQuery(sql, selectionArgs);
			if(null != cursor) {
				while(cursor.moveToNext()) {
					PoiFullInfo vehicleinfo = new PoiFullInfo();
					
					// The column-to-field mapping mirrors the insert, except that the row id goes
					// to priority and status goes to type.
					vehicleinfo.priority = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
					vehicleinfo.type = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
					vehicleinfo.uid = cursor.getString(cursor.getColumnIndexOrThrow("vehicleUuid"));
					vehicleinfo.closeTime = cursor.getString(cursor.getColumnIndexOrThrow("lsprefix"));
					vehicleinfo.rating = cursor.getString(cursor.getColumnIndexOrThrow("lsnum"));
					vehicleinfo.capacity = cursor.getInt(cursor.getColumnIndexOrThrow("oilType"));
					vehicleinfo.alias = cursor.getString(cursor.getColumnIndexOrThrow("brand"));
					vehicleinfo.areaName = cursor.getString(cursor.getColumnIndexOrThrow("model"));
					vehicleinfo.cityCode = cursor.getString(cursor.getColumnIndexOrThrow("picturePath"));
					vehicleinfo.provinceName = cursor.getString(cursor.getColumnIndexOrThrow("pictureCode"));
					vehicleinfo.website = cursor.getString(cursor.getColumnIndexOrThrow("lstype"));
					vehicleinfo.introduction = cursor.getString(cursor.getColumnIndexOrThrow("engineno"));
					vehicleinfo.tags = cursor.getString(cursor.getColumnIndexOrThrow("frameno"));
					vehicleinfo.updateTime = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
					vehicleinfo.tip = cursor.getString(cursor.getColumnIndexOrThrow("cities"));
					vehicleinfo.postcode = cursor.getString(cursor.getColumnIndexOrThrow("birthday"));
					
					lists.add(vehicleinfo);
				}
				cursor.close();
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		
		return lists;
	}
	
	@Override
	public final int countActive() {
		// Counts rows whose status shares any bit with mask 55, the same filter updateVehicle
		// uses; returns 0 on error.
		int result = 0;
		lock.lock();
		try {
			final String sql = "select count(type) from vehicle_info where (status&?) !=0";
			final String[] selectionArgs = new String[]{String.valueOf(55)};
			final Cursor cursor = database.rawQuery(sql, selectionArgs);
			if(null != cursor) {
				if(cursor.moveToFirst()) {
					result = cursor.getInt(0);
				}
				cursor.close();
			}
		}catch(Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		
		return result;
	}
	
	/**
	 * Pairs with commitTransaction; both act on whichever database object is current.
	 */
	public final void beginTransaction() {
		database.beginTransaction();
	}
	
	/**
	 * Starts the transaction that commitTransaction ends and removes every row in it, so the
	 * table holds only what is written before the commit.
	 */
	public final void deleteAll() {
		database.beginTransaction();
		database.execSQL("delete from vehicle_info");
	}
	
	/**
	 * Marks the innermost open transaction successful and ends it, keeping the writes made since
	 * deleteAll or beginTransaction.
	 */
	public final void commitTransaction() {
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	
	@Override
	public final double getUpdateTime() {
		// Returns 0 when no database is open or the query throws; otherwise returns the largest
		// stored time.
		double time = 0;
		try {
			if(database != null) {
				final String sql = "select max(time) from vehicle_update_time";
				final Cursor cursor = database.rawQuery(sql, new String[0]);
				if(null != cursor) {
					if(cursor.moveToFirst()) {
						time = cursor.getDouble(0);
					}
					cursor.close();
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return time;
	}
	
	@Override
	public final boolean saveUpdateTime(final double updateTime) {
		// Keeps one increasing time by comparing against the first row read. E.g. with 100 stored,
		// saving 150 updates the row to 150, while saving 90 leaves 100. Returns true whenever the
		// database is open and nothing throws, even if nothing was written.
		try {
			if(database != null) {
				double time = 0;
				int timeId = 0;
				final String sql = "select time,id from vehicle_update_time ";
				final String[] selectionArgs = new String[0];
				final Cursor cursor = database.rawQuery(sql, selectionArgs);
				if(null != cursor) {
					if(cursor.moveToFirst()) {
						time = cursor.getDouble(0);
						timeId = cursor.getInt(1);
					}
					cursor.close();
				}
				
				// A zero read means there is no row yet, or a stored zero, so a new row is
				// inserted; getUpdateTime takes max(time) across all rows.
				if(time == 0) {
					final Object[] bindArgs = new String[]{String.valueOf(updateTime)};
					database.execSQL("insert into vehicle_update_time(time) values(?)", bindArgs);
				} else if(updateTime > time) {
					final Object[] bindArgs = new String[]{String.valueOf(updateTime), String.valueOf(timeId)};
					database.execSQL("update vehicle_update_time set time = ? where id = ?", bindArgs);
				}
				
				return true;
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public final String openDatabase() {
		// The lock covers both the user check and the reopen, so no locked method sees a
		// half-swapped database.
		lock.lock();
		try {
			// A changed login code closes the old user's file and drops the helper, so the steps
			// below open the new user's file.
			if(!userId.equals(LoginManager.getInstance().getUucode())) {
				if(database != null && database.isOpen()) {
					database.close();
					database = null;
				}
				if (helper != null) {
					helper = null;
				}
				userId = LoginManager.getInstance().getUucode();
			}
			
			// The path joins the edbf directory, the login code and vehicleInfo with
			// Delimiters.slash, giving one file per user.
			final String rpgfDir = StoragePaths.getEdbfDir().getPath() + Delimiters.slash + LoginManager.getInstance().getUucode() + Delimiters.slash + "vehicleInfo";
			if(helper == null) {
				helper = new VehicleDbOpener2(this, GlobalApplication.appContext, rpgfDir);
			}
			if(database == null || !database.isOpen()) {
				try {
					database = helper.getDatabase();
				}catch(Exception e) {
					// If opening fails, the file is deleted and opened once more with a fresh
					// helper, which discards the stored vehicles; a second failure is only printed
					// by the outer catch.
					final File file = new File(rpgfDir);
					if(file.exists()) {
						file.delete();
					}
					helper = new VehicleDbOpener2(this, GlobalApplication.appContext, rpgfDir);
					database = helper.getDatabase();
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		// Returns the login code the database now belongs to, even if opening failed.
		return userId;
	}
	
	@Override
	public final void close() {
		lock.lock();
		try {
			// userId is kept, so a later openDatabase for the same user only rebuilds the helper
			// and reopens the file.
			if(database != null && database.isOpen()) {
				database.close();
			}
			helper = null;
		}catch(Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}
}
