/*
 * Keeps a user's saved map points (mark_point), their groups (poigroup) and a sync timestamp
 * (update_time) in a per-user SQLite file, all through one shared instance. open() builds the file
 * path from the static userSuffix and counts opens, so release() closes the database only for the
 * last caller. switchUser() changes the suffix and drops the connection, so the next open() points
 * at that user's file. mergeUserData() moves marks and their groups from the logged-out file into
 * a user's file and then switches to that user. Most instance methods hold one ReentrantLock and
 * first check that the database is writable, showing a storage message otherwise, while the static
 * helpers recreate tables on a given database and carry their rows across.
 */
package com.uu.engine.user.favorites.marker.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.StoragePaths;
import com.uu.model.IndexedText;
import com.uu.model.PoiExtra;
import com.uu.model.RouteList;
import com.uu.model.SuggestList;
import com.uu.uueeye.state.DisplayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 用户标记点数据库操作
 *
 */
public final class PoiDatabase {



	/**
	 * Private, so getInstance() is the only way to obtain an instance.
	 */
	private PoiDatabase() {
	}

	/**
	 * Creates the instance on the first call and returns the same object afterwards, so every
	 * caller shares one connection, one lock and one reference count.
	 */
	public static PoiDatabase getInstance() {
		if(instance == null){
			instance = new PoiDatabase();
		}
		return instance;
	}

	/**
	 * 删除并重建全部表，写入默认分组
	 * @param db 要重建的数据库
	 */
	static void resetTables(SQLiteDatabase db) {
		// Drops all three tables before recreating them, so every existing mark, group and
		// timestamp is discarded; only the two default groups inserted below come back.
		db.execSQL("drop table poigroup");
		db.execSQL("drop table mark_point");
		db.execSQL("drop table update_time");
		db.execSQL("create table poigroup(type integer primary key autoincrement, def integer, name TEXT)");
		// On the fresh table autoincrement gives these two default groups types 1 and 2; the first
		// has def 1 and the second def 0.
		db.execSQL("insert into poigroup(def,name) values(1,'\u5bb6')");
		db.execSQL("insert into poigroup(def,name) values(0,'\u516c\u53f8')");
		// mark_point has no primary key; info_id is the column that the update, sync and delete
		// methods select rows by.
		db.execSQL("create table mark_point(status Integer, type integer, lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT, appraise TEXT, time TEXT, info_id TEXT, user_id TEXT)");
		db.execSQL("create table update_time (id integer primary key autoincrement,time text,type integer)");
	}

	/**
	 * 重建update_time表并保留原有记录
	 * @param owner 数据库操作实例
	 * @param db 要重建的数据库
	 */
	static void rebuildUpdateTimeTable(PoiDatabase owner, SQLiteDatabase db) {
		try {
			// Reads every row into memory first because the table is dropped next; each column has
			// its own catch, so a column missing from an older schema only leaves that field at
			// its default.
			Cursor cursor = db.rawQuery("select * from update_time ", null);
			ArrayList<UpdateTimeRecord> records = new ArrayList<UpdateTimeRecord>();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					UpdateTimeRecord record = new UpdateTimeRecord(owner);
					try {
						record.time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						record.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					records.add(record);
				}
				cursor.close();
			}
			db.execSQL("drop table update_time");
			db.execSQL("create table update_time (id integer primary key autoincrement,time text,type integer)");
			db.beginTransaction();
			// Rows go back in without id, so autoincrement renumbers them from 1 in the order
			// read; only time and type carry over.
			for (int i = 0; i < records.size(); i++) {
				UpdateTimeRecord record = records.get(i);
				db.execSQL("insert into update_time(time,type) values(?,?)",
						new Object[] { record.time, record.type });
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重建poigroup表并保留原有分组
	 * @param db 要重建的数据库
	 */
	static void rebuildPoiGroupTable(SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from poigroup", null);
			ArrayList<IndexedText> groups = new ArrayList<IndexedText>();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					IndexedText group = new IndexedText();
					try {
						// Group columns map as in every group reader in this class: type to index,
						// def to length, name to text.
						group.setIndex(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						group.setLength(cursor.getInt(cursor.getColumnIndexOrThrow("def")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						group.setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					groups.add(group);
				}
			}
			db.execSQL("drop table poigroup");
			db.execSQL("create table poigroup(type integer primary key autoincrement, def integer, name TEXT)");
			db.beginTransaction();
			for (int i = 0; i < groups.size(); i++) {
				try {
					IndexedText group = groups.get(i);
					// type is inserted explicitly so each group keeps its number, which marks
					// refer to through their own type column; a row that fails to insert is
					// skipped and the rest still go in.
					db.execSQL("insert into poigroup(type,def,name) values(?,?,?)",
							new Object[] { group.getIndex(), group.getLength(), group.getText() });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} finally {
			cursor.close();
		}
	}

	/**
	 * 重建mark_point表并保留原有关注点
	 * @param db 要重建的数据库
	 */
	static void rebuildMarkPointTable(SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from mark_point", null);
			ArrayList<PoiExtra> marks = new ArrayList<PoiExtra>();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					PoiExtra mark = new PoiExtra();
					try {
						// Columns map to PoiExtra fields as everywhere in this class: address to
						// province, status to type, tele to districtCode, post_code to city,
						// appraise to zipCode, type to grade, info_id to uid and user_id to tel.
						mark.province = cursor.getString(cursor.getColumnIndexOrThrow("address"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						mark.setType(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						mark.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						mark.districtCode = cursor.getString(cursor.getColumnIndexOrThrow("tele"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// time is stored as text and parsed as a long; a value that does not parse
						// leaves updateTime at its default.
						mark.updateTime = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("time")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						mark.city = cursor.getString(cursor.getColumnIndexOrThrow("post_code"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						mark.zipCode = cursor.getString(cursor.getColumnIndexOrThrow("appraise"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						mark.grade = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						mark.setUid(cursor.getString(cursor.getColumnIndexOrThrow("info_id")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						mark.tel = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// GeoPoint takes latitude first, then longitude, which is why lat is read
						// before lon.
						mark.location = new GeoPoint(cursor.getInt(cursor.getColumnIndexOrThrow("lat")),
								cursor.getInt(cursor.getColumnIndexOrThrow("lon")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					marks.add(mark);
				}
			}
			db.execSQL("drop table mark_point");
			db.execSQL("create table mark_point(status Integer, type integer, lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT, appraise TEXT, time TEXT, info_id TEXT, user_id TEXT)");
			db.beginTransaction();
			for (int i = 0; i < marks.size(); i++) {
				PoiExtra mark = marks.get(i);
				// A mark whose location could not be read is written back with null lon and lat.
				db.execSQL("insert into mark_point(status, type, lon, lat, name, address, post_code, tele, appraise, time,info_id, user_id) values(?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] {
								mark.getType(),
								mark.grade,
								mark.location == null ? null : mark.location.getLongitude(),
								mark.location == null ? null : mark.location.getLatitude(),
								mark.getName(),
								mark.province, mark.city,
								mark.districtCode, mark.zipCode,
								mark.updateTime,
								mark.getUid(), mark.tel });
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} finally {
			cursor.close();
		}
	}

	/**
	 * 判断数据库是否已打开且可写
	 * @return 
	 * 			boolean 数据库是否可用，
	 * 			true 可用，
	 * 			false 不可用
	 */
	private boolean isDatabaseReady(){
		// A null, closed or read-only connection all count as not ready; write paths call this
		// before touching the database.
		if(database != null && database.isOpen() && !database.isReadOnly()){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 获取某一状态的记录数
	 * 
	 * @param status
	 *            数据记录状态值（按位匹配）
	 * @return
	 */
	public int countByStatus(int status) {
		// Status is a bit set: a row is counted when it shares any bit with the argument, so an
		// argument of 6 counts rows with status 2, 4 or 6 among others. Returns 0 on any error and
		// does not take the lock.
		int count = 0;
		try {
			Cursor cursor = database.rawQuery(
					"select count(*) from mark_point where (status&? != 0) ",
					new String[] { Integer.toString(status) });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return count;
	}

	/**
	 * 根据poi组名查询所属组信息
	 * 
	 * @param name
	 *            要查询的poi点的组名
	 * @return poi点所属组的信息
	 */
	public IndexedText getPoiGroupByName(String name) {
		lock.lock();
		// Starts with an empty group, so an unknown name or an error returns this empty object
		// rather than null; only the first matching row is used.
		IndexedText group = new IndexedText();
		try {
			Cursor cursor = database.rawQuery(
					"select * from poigroup where name = ?",
					new String[] { name });
			if (cursor != null) {
				if (cursor.moveToNext()) {
					group
							.setIndex(cursor.getInt(cursor
									.getColumnIndexOrThrow("type")));
					group.setLength(cursor.getInt(cursor
									.getColumnIndexOrThrow("def")));
					group.setText(cursor.getString(cursor
							.getColumnIndexOrThrow("name")));
				}

				cursor.close();
			}
		}  catch (Exception e) {
			e.printStackTrace();
		} finally{
			lock.unlock();
		}
		return group;
	}

	/**
	 * 通过给定的记录状态查询对应的poi点信息
	 * 
	 * @param status
	 *            ：记录状态值
	 */
	public RouteList queryMarksByStatus(int status, boolean orderdesc) {
		RouteList list = null;
		try {
			Cursor cursor = null;
			// Same bitwise status filter as countByStatus; time is a TEXT column, so ordering
			// compares the stored strings.
			if (orderdesc) {
				cursor = database.rawQuery(
						"select * from mark_point where (status&? != 0) order by time desc",
						new String[] { Integer.toString(status) });
			} else {
				cursor = database.rawQuery(
						"select * from mark_point where (status&? != 0) order by time",
						new String[] { Integer.toString(status) });
			}

			if (cursor != null) {
				// The list exists from here on, so an exception later in the loop returns it with
				// neither total nor routes set; a null cursor or a failing query returns null.
				list = new RouteList();
				int index = 0;
				ArrayList<PoiExtra> sugList = new ArrayList<PoiExtra>();
				PoiExtra route = null;
				while (cursor.moveToNext()) {
					route = new PoiExtra();
					route.province = cursor
							.getString(cursor.getColumnIndexOrThrow("address"));
					route.setType(cursor.getInt(cursor
							.getColumnIndexOrThrow("status")));
					route.setName(cursor.getString(cursor
							.getColumnIndexOrThrow("name")));
					route.districtCode = cursor.getString(cursor
							.getColumnIndexOrThrow("tele"));
					String updateTimeStr = cursor.getString(cursor
							.getColumnIndexOrThrow("time"));
					// Long.parseLong throws on a null or non-numeric time, which ends the read of
					// all remaining rows.
					long updateTime = Long.parseLong(updateTimeStr);
					route.updateTime = updateTime;
					route.city = cursor.getString(cursor
							.getColumnIndexOrThrow("post_code"));
					route.zipCode = cursor.getString(cursor
							.getColumnIndexOrThrow("appraise"));
					route.grade = cursor.getInt(cursor
							.getColumnIndexOrThrow("type"));
					route.setUid(cursor.getString(cursor
							.getColumnIndexOrThrow("info_id")));
					route.tel = cursor.getString(cursor
							.getColumnIndexOrThrow("user_id"));
					route.location = new GeoPoint(cursor.getInt(cursor
							.getColumnIndexOrThrow("lat")), cursor
							.getInt(cursor.getColumnIndexOrThrow("lon")));
					sugList.add(index++, route);
				}
				cursor.close();

				list.setTotal(index);
				list.setRoutes(sugList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 保存更新时间，仅在比已存时间更新时覆盖
	 * 
	 * @param updateTime 更新时间
	 */
	public void saveUpdateTime(double updateTime) {
		lock.lock();
		try {
			if(!isDatabaseReady()){
				DisplayUtil.showStorageUnavailable();
				return;
			}
			// Only the row with type 1 is used. No row, or a stored 0, leads to an insert;
			// otherwise the value is replaced only when newer, so a stored 100.0 and a new 90.0
			// leaves 100.0.
			double time = 0;
			Cursor cursor = database.rawQuery(
					"select time from update_time where type = ?",
					new String[] { String.valueOf(1) });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					time = cursor.getDouble(0);
				}
				cursor.close();
			}
			if (time == 0) {
				database.execSQL("insert into update_time(time,type) values(?,?)",
						new String[] { String.valueOf(updateTime),
								String.valueOf(1) });
			} else if (updateTime > time) {
				database.execSQL(
						"update update_time set time = ? where type = ?",
						new String[] { String.valueOf(updateTime),
								String.valueOf(1) });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			lock.unlock();
		}
		
	}

	/**
	 * 初始化数据库，打开数据库
	 * 
	 * @param context
	 */
	public void open(Context context) {
		lock.lock();
		try {
			// Every call increments refCount, even one that fails below, and release() decrements
			// it, so calls must be paired.
			refCount++;
			this.context = context;
			// A new helper is needed when none exists or userSuffix changed since the last open;
			// the path is the edbf directory, then the suffix (empty, or a slash and the user
			// name), then mark_point.
			if (dbHelper == null || !openedSuffix.equals(userSuffix)) {
				dbHelper = new DbConnector(this, this.context,
						StoragePaths.ensureDir(StoragePaths.getEdbfDir().getPath() + userSuffix).getPath() + Delimiters.slash + "mark_point");
			}
			// Reopens when there is no connection, it was closed, or the user changed.
			if(database == null || !database.isOpen()|| !openedSuffix.equals(userSuffix) ){
				try {
					database = dbHelper.getDatabase();
				} catch (Exception e) {
					// If opening fails, the file at that path is deleted and a fresh helper opens
					// a new database in its place, so that user's earlier marks are not kept.
					File file = new File(StoragePaths.getEdbfDir().getPath() + userSuffix + Delimiters.slash + "mark_point");
					if(file.exists()){
						file.delete();
					}
					dbHelper = new DbConnector(this, this.context,
							StoragePaths.getEdbfDir().getPath() + userSuffix +  Delimiters.slash + "mark_point");
					database = dbHelper.getDatabase();
				}
				openedSuffix = userSuffix;
			}
			// Records which suffix the current helper and connection belong to; the next open()
			// compares userSuffix against it.
			openedSuffix = userSuffix;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			lock.unlock();
		}

	}

	/**
	 * 合并未登陆数据到登陆用户下
	 * @param username
	 * @param aContext
	 */
	public void mergeUserData(String username, Context aContext){
		lock.lock();
		// An empty name means there is no user to merge into, so the lock is released and nothing
		// changes, not even the suffix.
		if ("".equals(username)){
			lock.unlock();
			return;
		}
		SQLiteDatabase db = null;
		SQLiteDatabase fevdb = null;
		try{
			// Opens the logged-out file directly by path, as a connection separate from the shared
			// one held in database.
			db =  new DbConnector(this, aContext,
					StoragePaths.getEdbfDir().getPath() + Delimiters.slash + "mark_point").getDatabase();
			Cursor fromCursor = db.rawQuery("select * from mark_point ",
					new String[] {});
			PoiExtra fevroute = null;
			ArrayList<PoiExtra> fevList = new ArrayList<PoiExtra>();
			IndexedText grouptext = null;
			ArrayList<IndexedText> fromGroupList = new ArrayList<IndexedText>();
			if (fromCursor != null) {
				while (fromCursor.moveToNext()) {
					fevroute = new PoiExtra();
					fevroute.province = fromCursor.getString(fromCursor
							.getColumnIndexOrThrow("address"));
					// Every copied mark gets status 2 and the given name as user_id, whatever it
					// had before.
					fevroute.setType(2);
					fevroute.setName(fromCursor.getString(fromCursor
							.getColumnIndexOrThrow("name")));
					fevroute.districtCode = fromCursor.getString(fromCursor
							.getColumnIndexOrThrow("tele"));
					String updateTimeStr = fromCursor.getString(fromCursor
							.getColumnIndexOrThrow("time"));
					long updateTime = Long.parseLong(updateTimeStr);
					fevroute.updateTime = updateTime;
					fevroute.city = fromCursor.getString(fromCursor
							.getColumnIndexOrThrow("post_code"));
					fevroute.zipCode = fromCursor.getString(fromCursor
							.getColumnIndexOrThrow("appraise"));
					fevroute.grade = fromCursor.getInt(fromCursor
							.getColumnIndexOrThrow("type"));
					fevroute.setUid(fromCursor.getString(fromCursor
							.getColumnIndexOrThrow("info_id")));
					fevroute.tel = username;
					fevroute.location = new GeoPoint(fromCursor.getInt(fromCursor
							.getColumnIndexOrThrow("lat")), fromCursor
							.getInt(fromCursor.getColumnIndexOrThrow("lon")));
					fevList.add(fevroute);
				}
				fromCursor.close();
			}

			fromCursor = db.rawQuery("select * from poigroup ",
					new String[] {});

			if (fromCursor != null) {
				while (fromCursor.moveToNext()) {
					grouptext = new IndexedText();
					grouptext
							.setIndex(fromCursor.getInt(fromCursor
									.getColumnIndexOrThrow("type")));
					grouptext.setLength(fromCursor
							.getInt(fromCursor
									.getColumnIndexOrThrow("def")));
					grouptext.setText(fromCursor.getString(fromCursor
							.getColumnIndexOrThrow("name")));
					fromGroupList.add(grouptext);
				}
				fromCursor.close();
			}
			//合并
			SparseArray usedGroupTypes = new SparseArray();
			// The user's file is opened only when there is something to copy, and all writes to it
			// run in one transaction.
			if (fevList.size()>0 || fromGroupList.size() > 0){
				fevdb = new DbConnector(this, aContext,
						StoragePaths.getEdbfDir().getPath() + Delimiters.slash + username + Delimiters.slash  + "mark_point").getDatabase();
				fevdb.beginTransaction();
				for (PoiExtra poi : fevList) {
					// Records each group type used by a copied mark; only groups recorded here are
					// copied later.
					usedGroupTypes.put(poi.grade, "ok");//records the occurring poi-group's type
					// A mark is skipped when the user's file already has a row with the same
					// group, name, longitude and latitude but a different info_id; otherwise it is
					// inserted.
					Cursor cursor = fevdb
							.rawQuery(
									"select count(*) from mark_point where type = ? and name = ? and lon = ? and lat = ? and info_id != ?",
									new String[] {
											String.valueOf(poi.grade),
											String.valueOf(poi.getName()),
											String.valueOf(poi.location
													.getLongitude()),
													String.valueOf(poi.location
															.getLatitude()) ,
															String.valueOf(poi.getUid())});
					int count = 0;
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							count = cursor.getInt(0);
						}
						cursor.close();
					}
					if (count == 0) {

						fevdb
						.execSQL(
								"insert into mark_point(status, type, lon, lat, name, address, post_code, tele, appraise, time,info_id, user_id) values(?,?,?,?,?,?,?,?,?,?,?,?)",
								new Object[] {
										poi.getType(),
										poi.grade,
										poi.location.getLongitude(),
										poi.location.getLatitude(),
										poi.getName(), poi.province,
										poi.city, poi.districtCode,
										poi.zipCode, poi.updateTime, poi.getUid(), username });
					}
				}

				if(usedGroupTypes.size()>0){

					for(IndexedText from:fromGroupList)
					{

						// Only groups used by copied marks are considered, and they are matched by
						// name, not type: a group whose name already exists in the user's file is
						// not copied.
						if(usedGroupTypes.get(from.getIndex()) != null && "ok".equals(usedGroupTypes.get(from.getIndex()))){
							Cursor cursor = fevdb.rawQuery(
									"select count(*) from poigroup where name = ?",
									new String[] {String.valueOf(from.getText()) });
							int count = 0;
							if (cursor != null) {
								if (cursor.moveToFirst()) {
									count = cursor.getInt(0);
								}
								cursor.close();
							}
							if (count == 0) {
								// Type 2 is never inserted; instead the row with type 2 in the
								// user's file takes the copied name, and its def stays as it was.
								if(from.getIndex() == 2){
									fevdb
									.execSQL(
											"update poigroup set name = ? where type = 2",
											new Object[] { from.getText()});
								}else{
									fevdb
									.execSQL(
											"insert into poigroup(type,def,name) values(?,?,?)",
											new Object[] {
													from.getIndex(),
													from.getLength(),
													from.getText()});
								}
							}
						}
					}


				}
				fevdb.setTransactionSuccessful();
				fevdb.endTransaction();
				fevdb.close();
			}
			//清空未登录的数据
			db.execSQL("delete from mark_point");
			db.close();

		}catch(Exception e){
			// On failure both connections are closed quietly; the logged-out marks survive only if
			// the failure came before the delete.
			try {
				if(db != null && db.isOpen()){
					db.close();
				}
			} catch (Exception ex) {
			}
			try{
				if(fevdb != null && fevdb.isOpen()){
					fevdb.close();
				}
			} catch (Exception ex) {
			}
			e.printStackTrace();
		} finally{
			// Runs after success and failure alike, so the instance ends up pointed at the user's
			// file and needs open() before further use.
			switchUser(username);
			lock.unlock();
		}
	}

	/**
	 * 添加poi组信息
	 * 
	 * @param group
	 *            指定的组
	 */
	public boolean addPoiGroup(IndexedText group) {
		lock.lock();
		try {
			if(!isDatabaseReady()){
				DisplayUtil.showStorageUnavailable();
				return false;
			}
			// A null group does nothing and still reports success.
			if (group != null) {
				Cursor cursor = database.rawQuery(
						"select count(*) from poigroup where name = ?",
						new String[] { group.getText() });
				if (cursor != null) {
					if(cursor.moveToFirst()){
						// An existing name counts as success without inserting, so groups added
						// here never repeat a name.
						if (cursor.getInt(0) > 0) {
							cursor.close();
							return true;
						}
					}
					cursor.close();
				}
				// type is left out so autoincrement assigns the next group number.
				ContentValues values = new ContentValues();
				values.put("def", group.getLength());
				values.put("name", group.getText());
				database.insert("poigroup", null, values);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			lock.unlock();
		}

	}

	/**
	 * 保存或更新用户关注点信息到数据库
	 * 
	 * @param route
	 *            路线对象
	 */
	public boolean saveMark(PoiExtra route) {
		lock.lock();
		try {
			if(!isDatabaseReady()){
				DisplayUtil.showStorageUnavailable();
				return false;
			}
			if (route != null) {
				// Here a mark is identified by longitude, latitude and name, not by info_id.
				int count = 0;
				Cursor cursor = database
						.rawQuery(
								"select count(*) from mark_point where lon = ? and lat = ? and name = ?",
								new String[] {
										String.valueOf(route.location
												.getLongitude()),
										String.valueOf(route.location
												.getLatitude()),
										String.valueOf(route.getName()) });
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						count = cursor.getInt(0);
					}
					cursor.close();
				}
				if (count == 0) {
					count = 0;
					// Counts marks whose status shares a bit with 55, that is bit 1, 2, 4, 16 or
					// 32.
					cursor = database
							.rawQuery(
									"select count(*) from mark_point where (status&? != 0)",
									new String[] { String.valueOf(55) });
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							count = cursor.getInt(0);
						}
						cursor.close();
					}
						// At 1000 or more such marks, room is made before the insert. Logged in,
						// the oldest counted mark is set to status 8, which shares no bit with 55
						// and so leaves the count, keeping it at 1000 after the insert; logged
						// out, the oldest row of all is deleted. Every row tied at that oldest
						// time is affected.
						if (count >= 1000) {
							if(!"".equals(userSuffix)){
								database
								.execSQL(
										"update mark_point set status = ? where time = (select min(time) from mark_point where (status&? != 0))",
										new Object[] {
												8, 55});
							}else{
								database
								.execSQL("delete from mark_point where time = (select min(time) from mark_point)");
							}
						}
						// The new row takes the mark's own type as its status, unlike the update
						// branch.
						database
								.execSQL(
										"insert into mark_point(status, type, lon, lat, name, address, post_code, tele, appraise, time,info_id, user_id) values(?,?,?,?,?,?,?,?,?,?,?,?)",
										new Object[] {
												route.getType(),
												route.grade,
												route.location.getLongitude(),
												route.location.getLatitude(),
												route.getName(),
												route.province, route.city,
												route.districtCode, route.zipCode,
												route.updateTime,
												route.getUid(), route.tel });
				} else {
					// The matched point gets status 4 and moves into the group it is saved into.
					database
							.execSQL(
									"update mark_point set status = ?, address = ?, post_code = ?, tele = ?, appraise = ?, time = ?,info_id = ?, user_id = ?, type = ? where lon = ? and lat = ? and name = ?",
									new Object[] {
											4,
											route.province, route.city,
											route.districtCode, route.zipCode,
											route.updateTime,
											route.getUid(), route.tel,
											route.grade,
											route.location.getLongitude(),
											route.location.getLatitude(),
											route.getName() });
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			lock.unlock();
		}
		return true;
	}

	/**
	 * 执行关闭数据库操作
	 */
	public void release() {
		lock.lock();
		try {
			// Closes only for the last holder: with refCount at 2 the call just decrements to 1
			// and the connection stays open.
			if (refCount == 1) {
				if (database != null && database.isOpen()) {
					database.close();
				}
			}
			refCount--;

		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			lock.unlock();
		}
	}

	/**
	 * 关闭数据库并将用户名拼接在数据库路径后
	 * @param suffixName 用户名
	 */
	public void switchUser(String suffixName){
		// An empty name selects the logged-out file, whose path has no user segment; any other
		// name becomes a slash followed by the name, which open() appends to the edbf directory.
		if("".equals(suffixName)){
			userSuffix = suffixName;
		}else{
			userSuffix = Delimiters.slash+suffixName;
		}
		// Closes the current connection and clears both helper and connection, so the next open()
		// builds them for the new path; takes no lock and leaves refCount unchanged.
		if(dbHelper != null && database != null && database.isOpen()){
			try {
				database.close();
			} catch (Exception e) {
			}
		}
		database = null;
		dbHelper = null;
	}

	/**
	 * 删除用户关注点信息
	 * 
	 * @param route
	 */
	public boolean deleteMark(PoiExtra route) {
		lock.lock();
		try {
			if(!isDatabaseReady()){
				DisplayUtil.showStorageUnavailable();
				return false;
			}
			// Deletes every row carrying this info_id.
			database
					.execSQL("delete from mark_point where info_id = ?", new Object[]{route.getUid()});
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			lock.unlock();
		}
		return true;
	}

	/**
	 * 统计所有提入的poi个数
	 * @return int
	 */
	public int countMarks() {
		// Counts every row regardless of status; returns 0 on error and does not take the lock.
		int count = 0;
		try {
			Cursor cursor = database.rawQuery(
					"select count(*) from mark_point ",
					new String[] {});
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return count;
	}

	/**
	 * 删除关注点中的数据
	 * @param mark 选中要删除的关注点
	 */
	public void removeMark(PoiExtra mark){
		// Same delete as deleteMark but with no lock and no readiness check, so any exception
		// reaches the caller.
		database
		.execSQL(
				"delete from mark_point where info_id = ?",
				new Object[] { mark.getUid() });
	}

	/**
	 * 查询地址薄中信息
	 * @return SuggestList 地址薄中关注点的数据列表信息
	 */
	public SuggestList queryPoiGroups() {
		lock.lock();
		SuggestList list = null;
		try {
			// Groups come back in type order; a null cursor or a failed query returns null rather
			// than an empty list.
			Cursor cursor = database.rawQuery(
					"select * from poigroup order by type asc",
					new String[] {});
			if (cursor != null) {
				list = new SuggestList();
				int index = 0;
				ArrayList<IndexedText> sugList = new ArrayList<IndexedText>();
				IndexedText group = null;
				while (cursor.moveToNext()) {
					group = new IndexedText();
					group
							.setIndex(cursor.getInt(cursor
									.getColumnIndexOrThrow("type")));
					group.setLength(cursor.getInt(cursor
									.getColumnIndexOrThrow("def")));
					group.setText(cursor.getString(cursor
							.getColumnIndexOrThrow("name")));
					sugList.add(index++, group);
				}
				list.setCount(index);
				list.setSuggestions(sugList);
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			lock.unlock();
		}
		return list;
	}
	
	/**
	 * 判断是否有重复点需要提示用户
	 * @param pe 当前被添加的关注点
	 * @return 有重复点
	 */
	public boolean isDuplicateMark(PoiExtra pe){
		lock.lock();
		// Any error leaves this false, so a failed check reads as no duplicate.
		boolean isDuplicat = false;
		try{
			int count = 0;
			// The row with the same info_id is excluded so a point being edited does not match
			// itself. As in the merge check, the group is not compared.
			Cursor cursor = database
					.rawQuery(
							"select count(*) from mark_point where  name = ? and lon = ? and lat = ? and info_id != ?",
							new String[] {
									String.valueOf(pe.getName()),
									String.valueOf(pe.location.getLongitude()),
									String.valueOf(pe.location.getLatitude()) ,
									String.valueOf(pe.getUid())});
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
			if (count != 0) {
				isDuplicat = true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		
		return isDuplicat;
	}
	
	/**
	 * 获取记录数据库记录表更新时间
	 * @return 数据库记录表更新时间
	 */
	public double getUpdateTime() {
		lock.lock();
		// 0 means there is no type 1 row or the read failed; saveUpdateTime uses the same 0 to
		// decide on an insert.
		double time = 0; 
		Cursor cursor = null;
		try{
			cursor = database.rawQuery(
							"select time from update_time where type = ?",
							new String[] { String.valueOf(1) });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					time = cursor.getDouble(0);
				}
				cursor.close();
			}
		}  catch (Exception e) {
			e.printStackTrace();
		} finally{
			lock.unlock();
		}
		return time;
  }
	
	public boolean updateMarkStatus(PoiExtra route){
		lock.lock();
		try{
			if(!isDatabaseReady()){
				DisplayUtil.showStorageUnavailable();
				return false;
			}
			// Copies the mark's type into the status of every row with its info_id.
			database
				.execSQL(
						"update mark_point set status = ? where info_id = ?",
						new Object[] {
								route.getType(),
								route.getUid()});
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally{
			lock.unlock();
		}
		return true;
}
	
	/**
	 * 修改数据库中对应Uid点的分组
	 * 将未上传点修改为已修改
	 * @param route
	 * @return 
	 * 			boolean 是否修改成功
	 */
	public boolean updateMark(PoiExtra route) {
			
		lock.lock();
		try{
			if(!isDatabaseReady()){
				DisplayUtil.showStorageUnavailable();
				return false;
			}
			// Matches on both info_id and user_id, so a row under another user_id is not changed;
			// "is" also matches the NULL user_id of a mark stored while logged out.
			// Coordinates are never updated here, and status is set to 4.
			database
					.execSQL(
							"update mark_point set type = ?,status = ?, name = ?, address = ?, post_code = ?, tele = ?, appraise = ?, time = ? where info_id = ? and user_id is ?",
							new Object[] {
									route.grade,
									4,
									route.getName(),
									route.province, route.city,
									route.districtCode, route.zipCode,
									route.updateTime,
									route.getUid(), route.tel});
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally{
			lock.unlock();
		}
		return true;
	}
	
	public boolean syncMarkStatus(PoiExtra poi) {
		lock.lock();
		try{
			if(!isDatabaseReady()){
				DisplayUtil.showStorageUnavailable();
				return false;
			}
			// Only the first row for this info_id is read; with no row, status stays 0 and nothing
			// changes.
			int status = 0;
			Cursor cursor = database.rawQuery(
					"select status from mark_point where info_id = ?",
					new String[] { poi.getUid() });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					status = cursor.getInt(0);
				}
				cursor.close();
			}
			// A row with status 2 is removed, a row with status 4 or 1 takes the mark's type as
			// its new status, and any other status is left as it is.
			if (status == 2) {
				database.execSQL(
						"delete from mark_point where info_id = ?",
						new Object[] { poi.getUid() });
			} else if (status == 4 || status == 1) {
				database
						.execSQL(
								"update mark_point set status = ? where info_id = ?",
								new Object[] {
										poi.getType(),
										poi.getUid()});
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally{
			lock.unlock();
		}
		return true;
	}
	
	/**
	 * 更新或插入关注点信息
	 * 
	 * @param poi
	 *            关注点信息
	 */
	public void upsertMark(PoiExtra poi) {
		// Does nothing without a connection; there is no lock or readiness check, and exceptions
		// reach the caller.
		if(database != null){
			String sql = "select count(*) from mark_point where info_id = ?";
			Cursor cursor = database.rawQuery(sql, new String[]{poi.getUid()});
			int count = 0;
			if(cursor != null){
				if(cursor.moveToFirst()){
					count = cursor.getInt(0);
				}
				cursor.close();
			}
			long updateTime = 0;
			// A zero time is replaced by the current time in milliseconds, so this method never
			// stores 0.
			if (poi.updateTime == 0){
				updateTime = System. currentTimeMillis();
			} else {
				updateTime = poi.updateTime;
			}
			// Unlike saveMark, rows are matched by info_id, and the update rewrites every column
			// including coordinates and name.
			if(count == 0){
				database
				.execSQL(
						"insert into mark_point(status, type, lon, lat, name, address, post_code, tele, appraise, time,info_id, user_id) values(?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] {
								poi.getType(),
								poi.grade,
								poi.location.getLongitude(),
								poi.location.getLatitude(),
								poi.getName(),
								poi.province, poi.city,
								poi.districtCode, poi.zipCode,
								updateTime,
								poi.getUid(), poi.tel });
			}else{
				database
				.execSQL(
						"update mark_point set status = ?, address = ?, post_code = ?, tele = ?, appraise = ?, time = ?, user_id = ?, type = ?, lon = ?, lat = ?, name = ? where info_id = ?",
						new Object[] { 
								poi.getType(),
								poi.province, poi.city,
								poi.districtCode, poi.zipCode,
								updateTime,
								poi.tel,
								poi.grade,
								poi.location.getLongitude(),
								poi.location.getLatitude(),
								poi.getName(),
								poi.getUid()});
			}
		}
	}



	//  内部属性
	/**
	 * 数据库助手类实例
	 */
	private DbConnector dbHelper = null;
	/**
	 * 数据操作接口
	 */
	private SQLiteDatabase database;
	/**
	 * 应用环境
	 */
	private Context context;
	/**
	 * 打开数据库的引用计数
	 */
	private int refCount = 0;
	private static PoiDatabase instance;
	/**
	 * Path segment of the current user: empty while logged out, otherwise a slash and the user
	 * name; it is static, so it is shared by all code that reads it.
	 */
	public static String userSuffix = "";
	/**
	 * Suffix the open helper and connection were built for; open() rebuilds both when it differs
	 * from userSuffix.
	 */
	public static String openedSuffix = "";
	/**
	 * Serialises most reads and writes on database; mergeUserData holds it for the whole merge,
	 * including its call to switchUser.
	 */
	private ReentrantLock lock = new ReentrantLock();
}
