/*
 * Stores recorded tracks as rows of the trackdat table and keeps the latest sync time in
 * update_time. openDatabase must run before the other methods, since each query uses the shared
 * database field; TrackDbOpenHelper also sets that field during a schema upgrade. Each track's
 * location items are flattened into the loc column as longitude,latitude,level entries separated
 * by semicolons, and the readers split that text back into LocationHolder lists, dropping entries
 * that do not parse. Every method except deleteTrack and saveTrack catches and prints exceptions
 * and returns a default such as -1, false, null, 0 or an empty list.
 */
package com.uu.engine.user.track.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.d.geo.LocationHolder;
import com.uu.engine.file.util.DeviceId;
import com.uu.model.PoiRecord;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;
import java.util.ArrayList;

public final class TrackStore {

	/**
	 * Created once in the constructor; only openDatabase asks it for a database.
	 */
	private TrackDbConnection helper = null;
	/**
	 * A null or empty user id changes how getAllTracks corrects start times and whether it sets a
	 * type at all.
	 */
	private String userId = "";
	/**
	 * Package-private so the open helper can set it during an upgrade; stays null until
	 * openDatabase succeeds.
	 */
	SQLiteDatabase database;
	/**
	 * Also the file openDatabase deletes when opening fails.
	 */
	private final String path;

	/**
	 * Creates the connection with the application context but opens nothing; call openDatabase
	 * before any query.
	 */
	public TrackStore(String dbFilePath, String userId) {
		this.path = dbFilePath;
		this.userId = userId;
		helper = new TrackDbConnection(this, GlobalApplication.appContext,
		dbFilePath);
	}

	/**
	 * Always inserts a new row, even if a row with this id already exists. It returns the row id
	 * from SQLiteDatabase.insert cast to int, or -1 for a null track or on failure. point_url is
	 * not written.
	 */
	public final int insertTrack(PoiRecord track) {
		int ret = -1;

		if (track == null)
			return ret;
		try {
			ContentValues values = new ContentValues();
			values.put("id", track.getUid());
			values.put("ctime", track.getTimestamp());
			values.put("status", track.getType());
			values.put("distance", track.getTotal());
			values.put("count", track.getPageSize());
			values.put("name", track.getName());
			values.put("stime", track.getStartTime());

			// The raw cast lets a list of other element types through; the loop would then throw,
			// which is caught and gives -1.
			ArrayList<LocationHolder> items = (ArrayList) track.getItems();

			// loc holds "longitude,latitude,value;" entries
			if (items != null && items.size() > 0) {
				// Example: if the getters give longitude 116, latitude 39 and level 5, the entry
				// is "116,39,5;". The trailing semicolon yields no empty entry when String.split
				// reads it back.
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < items.size(); i++) {
					sb.append(items.get(i).getLocation().getLongitude());
					sb.append(",");
					sb.append(items.get(i).getLocation().getLatitude());
					sb.append(",");
					sb.append(items.get(i).getLevel());
					sb.append(";");
				}
				// With no items, loc is not put, so the new row stores NULL there.
				values.put("loc", sb.toString());
			}

			ret = (int) database.insert("trackdat", null, values);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;

	}

	/**
	 * Returns the tracks whose status shares at least one bit with the given mask, latest start
	 * time first. The list is empty when nothing matches or the query fails.
	 */
	public final ArrayList<PoiRecord> getTracksByStatus(int status) {
		Cursor cursor = null;
		ArrayList<PoiRecord> tracks = new ArrayList<PoiRecord>();

		try {
			// Example: mask 6 matches stored status 2, 4 or 6, but not 1, 8 or 16.
			String[] selectionArgs = { String.valueOf(status) };
			// status is a bit mask; any shared bit matches
			cursor = database.rawQuery(
					"select * from trackdat where (status&? != 0) order by stime desc",
					selectionArgs);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					PoiRecord track = new PoiRecord();
					track.setUid(cursor.getString(cursor.getColumnIndexOrThrow("id")));
					track.setTimestamp(cursor.getLong(cursor
							.getColumnIndexOrThrow("ctime")));
					track.setType(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
					track.setTotal(cursor.getInt(cursor
							.getColumnIndexOrThrow("distance")));
					track.setPageSize(cursor.getInt(cursor
							.getColumnIndexOrThrow("count")));
					track.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					track.setStartTime(cursor.getDouble(cursor
							.getColumnIndexOrThrow("stime")));
					track.setNote(cursor.getString(cursor
							.getColumnIndexOrThrow("point_url")));

					// Each entry must split into exactly three comma fields that parse as
					// integers. The second field is passed first to GeoPoint and the first field
					// second, following the longitude,latitude write order. "116,39,5" becomes
					// GeoPoint(39, 116) with level 5, while "116.5,39,5" or "116,39" is skipped.
					String content =  cursor.getString(cursor.getColumnIndexOrThrow("loc"));
					if (!TextUtils.isEmpty(content)) {
						ArrayList<LocationHolder> locations = new ArrayList<LocationHolder>();
						String[] itemStr = content.split(";");
						if(itemStr != null && itemStr.length > 0){
							int len = itemStr.length;
							for (int i = 0; i < len; i++) {
								LocationHolder location = new LocationHolder();
								if(itemStr[i] == null)
									continue;
								String[] fields = itemStr[i].split(",");
								if (3 == fields.length && fields[0] != null && fields[1] != null && fields[2] != null) {
									try {
										location.setLocation(new GeoPoint(
												Integer.valueOf(fields[1]).intValue(),
												Integer.valueOf(fields[0]).intValue()));
										location.setLevel(Integer.valueOf(fields[2]).intValue());
										locations.add(location);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}

						// When loc is null or empty, setItems is not called for this record.
						track.setItems(locations);
					}

					tracks.add(track);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed in finally so a failure partway through the rows still releases the cursor.
			if (cursor != null)
				cursor.close();
		}
		return tracks;
	}

	/**
	 * Opens the database only when the field is null or closed, so repeated calls reuse one
	 * connection. If opening throws, it deletes the database file, losing every stored track, and
	 * tries once more. A second failure is printed and leaves the field as it was.
	 */
	public final void openDatabase() {
		try {

			if (database == null || !database.isOpen()) {
				try {
					database = helper.getDatabase();
				} catch (Exception e) {
					// the database file is unusable; remove it and open again
					try {
						File file = new File(path);
						if (file.exists()) {
							file.delete();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					database = helper.getDatabase();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the largest sync time in the type-1 row of update_time. A read of 0, from no row or a
	 * stored 0, leads to an insert; otherwise only a strictly larger time overwrites the row.
	 * Example: with 100 stored, 90 and 100 are ignored and 150 replaces it.
	 */
	public final void updateLastTime(double time) {
		try {
			Cursor cursor = database
					.rawQuery(
							"select time from update_time where type = ?",
							new String[] { String
									.valueOf(1) });
			double preTime = 0;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// Only the first matching row is read.
					preTime = cursor.getDouble(0);
				}
				cursor.close();
			}

			if (0 == preTime) {
				database.execSQL("insert into update_time(time,type) "
						+ "values(?,?)",
						new String[] {
								String.valueOf(time),
								String.valueOf(1) });
			} else {
				if (time <= preTime)
					return;

				database.execSQL(
						"update update_time set time = ? where type = ?",
						new String[] {
								String.valueOf(time),
								String.valueOf(1) });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every row with this id; exceptions propagate to the caller.
	 */
	public final void deleteTrack(String uuid) {
		String where = " id = ? ";
		String[] whereValue = { uuid };
		database.delete("trackdat", where, whereValue);
	}

	/**
	 * Returns the first row with this id as a PoiRecord, or null when none matches or the query
	 * fails.
	 */
	public final PoiRecord getTrack(String uuid) {
		PoiRecord poi = null;
		Cursor cursor = null;

		try {
			String[] selectionArgs = { uuid };
			cursor = database.rawQuery("select * from trackdat where id = ?",
					selectionArgs);

			if (cursor != null) {

				if (cursor.moveToFirst()) {
					poi = new PoiRecord();
					poi.setUid(cursor.getString(cursor.getColumnIndexOrThrow("id")));
					poi.setTimestamp(cursor.getLong(cursor
							.getColumnIndexOrThrow("ctime")));
					poi.setType(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
					poi.setTotal(cursor.getInt(cursor
							.getColumnIndexOrThrow("distance")));
					poi.setPageSize(cursor.getInt(cursor
							.getColumnIndexOrThrow("count")));
					poi.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					poi.setStartTime(cursor.getDouble(cursor
							.getColumnIndexOrThrow("stime")));
					poi.setNote(cursor.getString(cursor
							.getColumnIndexOrThrow("point_url")));

					String content =  cursor.getString(cursor.getColumnIndexOrThrow("loc"));
					if (!TextUtils.isEmpty(content)) {
						ArrayList<LocationHolder> locations = new ArrayList<LocationHolder>();
						String[] itemStr = content.split(";");
						if(itemStr != null && itemStr.length > 0){
							int len = itemStr.length;
							for (int i = 0; i < len; i++) {
								if(itemStr[i] == null)
									continue;
								String[] fields = itemStr[i].split(",");
								if (3 == fields.length && fields[0] != null && fields[1] != null && fields[2] != null) {
									try {
										LocationHolder location = new LocationHolder();
										location.setLocation(new GeoPoint(
												Integer.valueOf(fields[1]).intValue(),
												Integer.valueOf(fields[0]).intValue()));
										location.setLevel(Integer.valueOf(fields[2]).intValue());
										locations.add(location);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}

						poi.setItems(locations);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null)
				cursor.close();
		}
		return poi;
	}

	/**
	 * After this, openDatabase opens a fresh connection because it checks isOpen.
	 */
	public final void closeDatabase() {
		try {
			if (database != null && database.isOpen()) {
				database.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rewrites the fields of the row or rows with the track's id and returns true when at least
	 * one row changed. It returns false when no row has that id, and nothing is inserted.
	 * point_url is not written. An empty or null item list leaves the stored loc untouched rather
	 * than clearing it.
	 */
	public final boolean updateTrack(PoiRecord track) {
		if (track == null) {
			return false;
		}
		boolean ret = false;
		try {
			ContentValues values = new ContentValues();
			values.put("ctime", track.getTimestamp());
			values.put("id", track.getUid());
			values.put("status", track.getType());
			values.put("distance", track.getTotal());
			values.put("count", track.getPageSize());
			values.put("name", track.getName());
			values.put("stime", track.getStartTime());

			ArrayList<LocationHolder> items = (ArrayList) track.getItems();
			StringBuilder sb = new StringBuilder();
			if (items != null && items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					sb.append(items.get(i).getLocation().getLongitude());
					sb.append(",");
					sb.append(items.get(i).getLocation().getLatitude());
					sb.append(",");
					sb.append(items.get(i).getLevel());
					sb.append(";");
				}
				values.put("loc", sb.toString());
			}

			String where = " id = ? ";
			String[] whereValue = { track.getUid() };
			int result = database.update("trackdat", values, where,
					whereValue);

			if (result > 0) {
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public final String getPath() {
		return this.path;
	}

	/**
	 * Writes a track by id, including point_url. It counts rows with that id, inserts when there
	 * are none, and otherwise updates them all. Unlike insertTrack, a null track throws, and
	 * database errors reach the caller.
	 */
	public final void saveTrack(PoiRecord track) {
		boolean query = false;
		ContentValues values = new ContentValues();
		values.put("ctime", track.getTimestamp());
		values.put("id", track.getUid());
		values.put("status", track.getType());
		values.put("distance", track.getTotal());
		values.put("count", track.getPageSize());
		values.put("name", track.getName());
		values.put("stime", track.getStartTime());
		values.put("point_url", track.getNote());

		ArrayList<LocationHolder> items = (ArrayList) track.getItems();
		StringBuilder sb = new StringBuilder();
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				sb.append(items.get(i).getLocation().getLongitude());
				sb.append(",");
				sb.append(items.get(i).getLocation().getLatitude());
				sb.append(",");
				sb.append(items.get(i).getLevel());
				sb.append(";");
			}
			values.put("loc", sb.toString());
		}

		// insert a new row or update the existing one with the same id
		Cursor cursor = database.rawQuery(
				"select count(*) from trackdat where id = ?",
				new String[] { track.getUid() });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					query = true;
				}
			}
			cursor.close();
		}
		if (!query) {
			database.insert("trackdat", null, values);
		} else {
			String where = " id = ? ";
			String[] whereValue = { track.getUid() };
			database.update("trackdat", values, where, whereValue);
		}
	}

	/**
	 * Returns the track with the smallest stime, or null when the table is empty or the query
	 * fails. With an empty table, min(stime) is NULL and "stime = NULL" matches no row. With ties,
	 * the first row returned is used.
	 */
	public final PoiRecord getOldestTrack() {

		PoiRecord poi = null;
		Cursor cursor = null;
		try {
			cursor = database
					.rawQuery(
							"select * from trackdat where stime = (select min(stime) from trackdat)",
							null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					poi = new PoiRecord();
					poi.setUid(cursor.getString(cursor.getColumnIndexOrThrow("id")));
					poi.setTimestamp(cursor.getLong(cursor
							.getColumnIndexOrThrow("ctime")));
					poi.setType(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
					poi.setTotal(cursor.getInt(cursor
							.getColumnIndexOrThrow("distance")));
					poi.setPageSize(cursor.getInt(cursor
							.getColumnIndexOrThrow("count")));
					poi.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					poi.setStartTime(cursor.getDouble(cursor
							.getColumnIndexOrThrow("stime")));
					poi.setNote(cursor.getString(cursor
							.getColumnIndexOrThrow("point_url")));

					String content =  cursor.getString(cursor.getColumnIndexOrThrow("loc"));
					if (!TextUtils.isEmpty(content)) {
						ArrayList<LocationHolder> locations = new ArrayList<LocationHolder>();
						String[] itemStr = content.split(";");
						if(itemStr != null && itemStr.length > 0){
							int len = itemStr.length;
							for (int i = 0; i < len; i++) {
								if(itemStr[i] == null)
									continue;
								String[] fields = itemStr[i].split(",");
								if (3 == fields.length && fields[0] != null && fields[1] != null && fields[2] != null) {
									try {
										LocationHolder location = new LocationHolder();
										location.setLocation(new GeoPoint(
												Integer.valueOf(fields[1]).intValue(),
												Integer.valueOf(fields[0]).intValue()));
										location.setLevel(Integer.valueOf(fields[2]).intValue());
										locations.add(location);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}

						poi.setItems(locations);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null)
				cursor.close();
		}
		return poi;
	}

	/**
	 * Changes only name and status of rows with the track's id. Returns true when a row changed,
	 * and false for a null track, no match or an error.
	 */
	public final boolean updateTrackInfo(PoiRecord track) {

		int ret = 0;
		try {
			if (track != null) {
				ContentValues values = new ContentValues();
				values.put("name", track.getName());
				values.put("status", track.getType());

				String where = " id = ? ";
				String[] whereValue = { track.getUid() };
				ret = database.update("trackdat", values, where, whereValue);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret > 0;
	}

	/**
	 * Reads every row, latest start time first, repairing fields as it goes. A blank or missing id
	 * gets a random one. Start time and type are corrected against two bounds in milliseconds: the
	 * start of the base date from DisplayUtil and the current time. TrackDbOpenHelper relies on
	 * this to read the old table during an upgrade.
	 */
	public final ArrayList<PoiRecord> getAllTracks() {
		Cursor cursor = null;

		double everyDayStartTime = (DisplayUtil.getBaseDate().getTime());
		double currentTime = System.currentTimeMillis();

		ArrayList<PoiRecord> tracks = new ArrayList<PoiRecord>();

		try {
			cursor = database.rawQuery(
					"select * from trackdat order by stime desc", null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					String tuid = "";
					// getColumnIndex returns -1 for an absent column, so id, status and point_url
					// may be missing. ctime, distance, count, name, stime and loc must exist or
					// the read stops.
					if (cursor.getColumnIndex("id") != -1) {
						tuid = cursor.getString(cursor.getColumnIndexOrThrow("id"));
					}
					if (tuid == null || "".equals(tuid)) {
						tuid = DeviceId.randomId();
					}
					PoiRecord track = new PoiRecord();
					track.setUid(tuid);
					track.setTimestamp(cursor.getInt(cursor
							.getColumnIndexOrThrow("ctime")));
					track.setTotal(cursor.getInt(cursor
							.getColumnIndexOrThrow("distance")));
					track.setPageSize(cursor.getInt(cursor
							.getColumnIndexOrThrow("count")));
					track.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));

					int status = 0;
					if (cursor.getColumnIndex("status") != -1) {
						status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
					}
					// stime is in seconds; values outside the expected range are adjusted
					double st = cursor.getDouble(cursor
							.getColumnIndexOrThrow("stime"));
					track.setStartTime(st);
					// Worked example with base 1,000,000,000,000 ms and now 1,500,000,000,000 ms.
					// stime 1,200,000,000 gives 1.2e12 when multiplied by 1000, which is within
					// the bounds, so it is kept. stime 1,200,000 gives 1.2e9, below the base, but
					// multiplied by 1,000,000 it gives 1.2e12, within the bounds, so it becomes
					// 1,200,000,000. stime 5 fits neither case and becomes 1,500,000,000. No type
					// is set on this branch.
					if (this.userId == null || "".equals(this.userId)) {
						if ((st * 1000) > everyDayStartTime
								&& (st * 1000) < currentTime) {
							track.setStartTime(st);
						} else if ((st * 1000) < everyDayStartTime
								&& (st * 1000 * 1000) > everyDayStartTime
								&& (st * 1000 * 1000) < currentTime) {
							track.setStartTime(st * 1000);
						} else {
							track.setStartTime(currentTime / 1000);
						}
					} else {
						// With a user id, stime is never rescaled. Within the bounds, a stored
						// status 0 becomes type 2 and any other status is kept. Outside the
						// bounds, type becomes 8 and the raw stime stays.
						if ((st * 1000) > everyDayStartTime
								&& (st * 1000) < currentTime) {
							track.setStartTime(st);
							if (status == 0) {
								track.setType(2);
							} else {
								track.setType(status);
							}
						} else {
							track.setType(8);
						}

					}

					String strnote = "";
					if (cursor.getColumnIndex("point_url") != -1) {
						strnote = cursor.getString(cursor.getColumnIndexOrThrow("point_url"));
					}
					if (strnote != null || !"".equals(strnote)) {
						track.setNote(strnote);
					}

					String content = cursor.getString(cursor.getColumnIndexOrThrow("loc"));

					if (!TextUtils.isEmpty(content)) {
						ArrayList<LocationHolder> locations = new ArrayList<LocationHolder>();
						String[] itemStr = content.split(";");

						if (itemStr != null && itemStr.length > 0) {
							int len = itemStr.length;
							for (int i = 0; i < len; i++) {
								LocationHolder location = new LocationHolder();
								if(itemStr[i] == null)
									continue;
								String[] fields = itemStr[i].split(",");
								if (3 == fields.length && fields[0] != null && fields[1] != null && fields[2] != null) {
									try {
										location.setLocation(new GeoPoint(
												Integer.valueOf(fields[1]).intValue(),
												Integer.valueOf(fields[0]).intValue()));
										location.setLevel(Integer.valueOf(fields[2]).intValue());
										locations.add(location);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
						track.setItems(locations);
					}
					tracks.add(track);
				}
			   }
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null)
				cursor.close();
		}
		return tracks;
	}

	/**
	 * Acts on the stored status of the row with the track's id. Status 2 deletes the row. Status 1
	 * or 4 takes the track's type, so stored 4 with type 8 becomes 8. Any other status, or no row
	 * (read as 0), changes nothing. Returns false only when an exception is caught.
	 */
	public final boolean applyStatusChange(PoiRecord track) {
		boolean ret = true;
		try {
			int status = 0;
			Cursor cursor = database.rawQuery(
					"select status from trackdat where id = ?",
					new String[] { track.getUid() });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					status = cursor.getInt(0);
				}
				cursor.close();
			}
			if (status == 2) {
				database.execSQL("delete from trackdat where id = ?",
						new Object[] { track.getUid() });
			} else  if (status == 4 
					|| status == 1) {
				database.execSQL(
						"update trackdat set status = ? where id = ?",
						new Object[] { track.getType(), track.getUid() });
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * Returns every row, latest start time first, with no status filter and none of getAllTracks'
	 * id or start-time repair.
	 */
	public final ArrayList<PoiRecord> listTracks() {
		Cursor cursor = null;
		ArrayList<PoiRecord> tracks = new ArrayList<PoiRecord>();

		try {
			cursor = database
					.rawQuery(
							"select id,ctime,status,distance,count,name,stime,loc,point_url from trackdat order by stime desc;",
							null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					PoiRecord track = new PoiRecord();
					track.setUid(cursor.getString(cursor.getColumnIndexOrThrow("id")));
					track.setTimestamp(cursor.getLong(cursor
							.getColumnIndexOrThrow("ctime")));
					track.setType(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
					track.setTotal(cursor.getInt(cursor
							.getColumnIndexOrThrow("distance")));
					track.setPageSize(cursor.getInt(cursor
							.getColumnIndexOrThrow("count")));
					track.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					track.setStartTime(cursor.getDouble(cursor
							.getColumnIndexOrThrow("stime")));
					track.setNote(cursor.getString(cursor
							.getColumnIndexOrThrow("point_url")));

					String content =  cursor.getString(cursor.getColumnIndexOrThrow("loc"));
					if (!TextUtils.isEmpty(content)) {
						ArrayList<LocationHolder> locations = new ArrayList<LocationHolder>();
						String[] itemStr = content.split(";");
						if(itemStr != null && itemStr.length > 0){
							int len = itemStr.length;
							for (int i = 0; i < len; i++) {
								LocationHolder location = new LocationHolder();
								if(itemStr[i] == null)
									continue;
								String[] fields = itemStr[i].split(",");
								if (3 == fields.length && fields[0] != null && fields[1] != null && fields[2] != null) {
									try {
										location.setLocation(new GeoPoint(
												Integer.valueOf(fields[1]).intValue(),
												Integer.valueOf(fields[0]).intValue()));
										location.setLevel(Integer.valueOf(fields[2]).intValue());
										locations.add(location);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}

						track.setItems(locations);
					}

					tracks.add(track);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return tracks;
	}

	/**
	 * Number of rows in trackdat, or 0 when the query fails.
	 */
	public final int countTracks() {
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = database.rawQuery("select count(*) from trackdat", null);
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
	 * Largest type-1 sync time. max over no rows yields NULL, and the cursor reads that as 0, the
	 * same value a fresh database gives updateLastTime.
	 */
	public final double getLastUpdateTime() {

		double timeTmp = 0d;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(
					"select max(time) from update_time where type = ?",
					new String[] { String.valueOf(1) });
			if (cursor != null) {

				if (cursor.moveToFirst()) {
					timeTmp = cursor.getDouble(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null)
				cursor.close();
		}

		return timeTmp;
	}

	/**
	 * Moves every track whose status is exactly 16 to status 2, using equality rather than a bit
	 * test, so 16 changes but 17 does not. Returns true when any row changed.
	 */
	public final boolean resetStatus() {
		try {
			ContentValues cv = new ContentValues();
			cv.put("status", 2);

			int row = database.update("trackdat", cv, "status = ?",
					new String[] { "16" });

			if (row > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
}
