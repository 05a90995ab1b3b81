/*
 * Keeps a local SQLite cache of feedback audio messages in a "feedback" table, plus a sync time
 * mark in a "timestamp" table, behind one shared instance. Callers call open(), which counts opens
 * and builds a CacheDatabase helper at a fixed path under the feedback storage directory. They
 * then use the read and write methods and end with close(), which closes the database only when
 * the open count is 1. Every method except getInstance and listLatest takes the same ReentrantLock
 * and releases it in finally, so concurrent calls run one at a time. Failures are caught and
 * printed: list reads return empty or partial lists, counts and times return -1, getById returns
 * null and writes return false.
 */
package com.uu.engine.user.audio.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.audio.model.AudioInfo;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class FeedbackDao {
	/**
	 * Read from the application once, when the class loads, and handed to every CacheDatabase that
	 * open() builds.
	 */
	private static Context context = GlobalApplication.appContext;
	/**
	 * Null until open() succeeds; every query method dereferences it inside its try, so a call
	 * before open fails there and returns that method's failure value.
	 */
	private SQLiteDatabase database;
	/**
	 * Built on the first open() and reused by later opens; replaced only when getDatabase throws.
	 */
	private CacheDatabase dbHelper;
	private static FeedbackDao instance;
	/**
	 * Minimum row count that listLatest asks getRecent for.
	 */
	private static int defaultLimit = 16;

	/**
	 * Counts open() calls not yet matched by close(); open() increments it even when it then
	 * returns 0.
	 */
	private int openCount = 0;

	/**
	 * Guards database, dbHelper and openCount; no method calls another while holding it.
	 */
	private ReentrantLock lock = new ReentrantLock();

	/**
	 * Synchronized on the class so that two threads making the first call cannot create two
	 * instances.
	 */
	public static synchronized FeedbackDao getInstance() {
		if (instance == null) {
			instance = new FeedbackDao();
		}

		return instance;
	}

	/**
	 * Booleans are stored as integers 0 and 1, which is why queries compare read_flag with "0". id
	 * is the primary key, so inserting an existing id fails and insert() returns false.
	 */
	static void createFeedbackTable(SQLiteDatabase database) {
		database.execSQL("create table feedback (id text not null primary key,  status integer not null,  who integer not null,  type integer not null,  read_flag boolean not null,  audio_read_flag boolean not null,  content text not null,  local_time real not null,  server_time real not null) ");
	}

	/**
	 * saveTimestamp adds a row only when the table is empty, so writes made through this class
	 * leave at most one row.
	 */
	static void createTimestampTable(SQLiteDatabase database) {
		database.execSQL("create table timestamp (id integer primary key autoincrement,   timestamp real not null)");
	}

	/**
	 * Returns the number of rows whose read_flag is false, 0 when none match, and -1 when the
	 * query fails.
	 */
	private int countUnread() {
		lock.lock();
		int count = 0;
		Cursor cursor = null;
		try {
			String[] columns = {"count(*)"};
			String selection = "read_flag = ?";
			String[] selectionArgs = new String[]{"0"};

			cursor = database.query("feedback", columns, selection,
					selectionArgs, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			count = -1;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			lock.unlock();
		}

		return count;
	}

	/**
	 * Returns up to limit rows, newest local_time first; the limit string "0," + limit means
	 * offset 0, count limit (for 16, "0,16"). If a row fails to map, the rows built before it are
	 * still returned.
	 */
	public final ArrayList getRecent(int limit) {
		lock.lock();
		ArrayList audios = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = database.query("feedback", null, null, null, null, null,
					"local_time DESC", "0," + limit);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// The columns map onto AudioInfo by name, except who to sender, read_flag to
					// read, audio_read_flag to played, local_time to localTime and server_time to
					// serverTime. insert() and every reader must keep this same mapping.
					AudioInfo audio = new AudioInfo();
					int index = cursor.getColumnIndexOrThrow("id");
					audio.setId(cursor.getString(index));
					index = cursor.getColumnIndexOrThrow("status");
					audio.setStatus(cursor.getInt(index));
					index = cursor.getColumnIndexOrThrow("who");
					audio.setSender(cursor.getInt(index));
					index = cursor.getColumnIndexOrThrow("type");
					audio.setType(cursor.getInt(index));
					index = cursor.getColumnIndexOrThrow("read_flag");
					audio.setRead(cursor.getInt(index));
					index = cursor.getColumnIndexOrThrow("audio_read_flag");
					audio.setPlayed(cursor.getInt(index));
					index = cursor.getColumnIndexOrThrow("content");
					audio.setContent(cursor.getString(index));
					index = cursor.getColumnIndexOrThrow("local_time");
					audio.setLocalTime(cursor.getDouble(index));
					index = cursor.getColumnIndexOrThrow("server_time");
					audio.setServerTime(cursor.getDouble(index));
					audios.add(audio);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			lock.unlock();
		}

		return audios;
	}

	/**
	 * Returns rows whose type is in the given set, oldest local_time first. The values are ints,
	 * so they go straight into the SQL text without quoting or binding.
	 */
	public final ArrayList getByTypes(int... types) {
		lock.lock();
		ArrayList audios = new ArrayList();
		// With a null array the lock is released at the end of the method; an empty array returns
		// from inside the try, and finally releases the lock.
		if (types != null) {
			Cursor cursor = null;
			try {
				if (types.length == 0) {
					return audios;
				}
				String typestr = "";
				// Builds a comma list and then drops the trailing comma: {1, 3} gives "1,3," and
				// then "type in (1,3)". At least one type is present here, so the substring never
				// goes negative.
				for (int i = 0; i < types.length; i++) {
					typestr += String.valueOf(types[i]) + ",";
				}

				typestr = typestr.substring(0, typestr.length() - 1);

				String sql = "type in (" + typestr + ")";
				cursor = database.query("feedback", null, sql, null, null, null,
						"local_time ASC", null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						AudioInfo audio = new AudioInfo();
						int index = cursor.getColumnIndexOrThrow("id");
						audio.setId(cursor.getString(index));
						index = cursor.getColumnIndexOrThrow("status");
						audio.setStatus(cursor.getInt(index));
						index = cursor.getColumnIndexOrThrow("who");
						audio.setSender(cursor.getInt(index));
						index = cursor.getColumnIndexOrThrow("type");
						audio.setType(cursor.getInt(index));
						index = cursor.getColumnIndexOrThrow("read_flag");
						audio.setRead(cursor.getInt(index));
						index = cursor.getColumnIndexOrThrow("audio_read_flag");
						audio.setPlayed(cursor.getInt(index));
						index = cursor.getColumnIndexOrThrow("content");
						audio.setContent(cursor.getString(index));
						index = cursor.getColumnIndexOrThrow("local_time");
						audio.setLocalTime(cursor.getDouble(index));
						index = cursor.getColumnIndexOrThrow("server_time");
						audio.setServerTime(cursor.getDouble(index));
						audios.add(audio);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				lock.unlock();
			}
			return audios;
		}

		lock.unlock();

		return audios;
	}

	// Inserts the timestamp row if none exists, otherwise only moves it forward.
	public final boolean saveTimestamp(double timestamp) {
		lock.lock();
		boolean result = false;
		Cursor cursor = null;
		try {
			cursor = database.query("timestamp", null, null, null, null, null,
					null);
			int index = -1;
			if (cursor != null && cursor.moveToFirst()) {
				index = cursor.getColumnIndexOrThrow("id");
				index = cursor.getInt(index);
			}
			ContentValues cv = new ContentValues();
			cv.put("timestamp", Double.valueOf(timestamp));
			long timeSaved = 0;
			int timeUpdated = 0;
			if (index == -1) {
				timeSaved = database.insert("timestamp",
						null, cv);
				if (timeSaved != -1L) {
					result = true;
				}
			} else {
				// The "timestamp < ?" condition keeps the mark from moving backwards: with 100.0
				// stored, saving 90.0 or 100.0 changes no row and returns false, while saving
				// 120.0 returns true.
				timeUpdated = database.update(
						"timestamp",
						cv,
						"id =? and timestamp < ?",
						new String[] { String.valueOf(index),
								String.valueOf(timestamp) });
				if (timeUpdated > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			lock.unlock();
		}

		return result;
	}

	/**
	 * Moves every row in status preStatus to curStatus; returns true if at least one row changed.
	 */
	public final boolean updateStatus(int preStatus, int curStatus) {
		boolean result = false;
		lock.lock();
		try {
			ContentValues cv = new ContentValues();
			cv.put("status", curStatus);

			int count = database.update("feedback", cv,
					"status = ?",
					new String[] { new StringBuilder().append(preStatus)
							.toString() });
			if (count > 0)
				result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}

		return result;
	}

	/**
	 * Returns false both when no row has this id and when the update throws.
	 */
	public final boolean setStatus(int status, String id) {
		boolean result = false;
		lock.lock();
		try {
			ContentValues cv = new ContentValues();
			cv.put("status", status);

			int count = database.update("feedback", cv,
					"id = ?",
					new String[] { id });
			if (count > 0)
				result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}

		return result;
	}

	/**
	 * Writes each AudioInfo field to its column using the mapping described in getRecent. A
	 * duplicate id makes the insert return -1, so the result is false.
	 */
	public final boolean insert(AudioInfo audio) {
		lock.lock();
		boolean result = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("id", audio.getId());
			cv.put("status", audio.getStatus());
			cv.put("who", audio.getSender());
			cv.put("type", audio.getType());
			cv.put("read_flag", audio.isRead());
			cv.put("audio_read_flag", audio.isPlayed());
			cv.put("content", audio.getContent());
			cv.put("local_time", audio.getLocalTime());
			cv.put("server_time", audio.getServerTime());
			long id = database.insert("feedback", null, cv);
			if (id != -1) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}

		return result;
	}

	/**
	 * Removes the single row with this primary key; false if it was absent.
	 */
	public final boolean delete(String id) {
		lock.lock();
		boolean result = false;
		try {
			int count = database.delete("feedback",
					"id=?", new String[] { id });

			if (count > 0)
				result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		return result;
	}

	/**
	 * Replaces only the content column of one row, leaving its status and flags as they were.
	 */
	public final boolean updateContent(String content, String id) {
		boolean result = false;
		lock.lock();
		try {
			ContentValues cv = new ContentValues();
			cv.put("content", content);

			int count = database.update("feedback", cv,
					"id =?", new String[] { id });
			if (count > 0)
				result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}

		return result;
	}

	// Returns 0 if no database could be opened, 2 if it is open and writable, 1 otherwise.
	public final int open() {
		lock.lock();
		int result = 0;
		try {
			// Incremented before any other step, so a failed open still counts toward the close()
			// that should match it.
			openCount++;
			if (dbHelper == null) {
				dbHelper = new CacheDatabase(this, context, StoragePaths
						.getFeedbackEdbfDir().getPath()
						+ Delimiters.slash
						+ "feedback");
			}
		    if (dbHelper != null) {
		    	try{
		    		database = dbHelper.getDatabase();
		    	}catch(Exception e){
		    		// The database file is unusable: delete it and create a fresh one.
		    		File file=new File(StoragePaths.getFeedbackEdbfDir().getPath()
							+ Delimiters.slash
							+ "feedback");
		    		if(file.exists()){
		    			file.delete();
		    		}
		    		// Rebuilt with the same path as the first helper. If getDatabase throws again,
		    		// the outer catch returns 0.
		    		dbHelper = new CacheDatabase(this, context, StoragePaths
							.getFeedbackEdbfDir().getPath()
							+ Delimiters.slash
							+ "feedback");
		    		database=dbHelper.getDatabase();
		    	}
		    }
		    // If the helper hands back no database, result is still 0.
		    if (database == null) {
				return result;
			}

			boolean isOpened = false;
			if ((database != null) && (database.isOpen())
					&& (!database.isReadOnly())) {
				isOpened = true;
			}

			if (isOpened)
				return 2;
			// Reached only when the database exists but is closed or read-only.
			result = 1;
		} catch (Exception e) {
			e.printStackTrace();
			result = 0;
			return result;
		} finally {
			lock.unlock();
		}

		return result;
	}

	public final AudioInfo getById(String id) {
		lock.lock();
		AudioInfo audio = null;
		Cursor cursor = null;
		try {
			cursor = database.query("feedback", null, "id = ?",
					new String[] { id }, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				audio = new AudioInfo();
				int index = cursor.getColumnIndexOrThrow("id");
				audio.setId(cursor.getString(index));
				index = cursor.getColumnIndexOrThrow("status");
				audio.setStatus(cursor.getInt(index));
				index = cursor.getColumnIndexOrThrow("who");
				audio.setSender(cursor.getInt(index));
				index = cursor.getColumnIndexOrThrow("type");
				audio.setType(cursor.getInt(index));
				index = cursor.getColumnIndexOrThrow("read_flag");
				audio.setRead(cursor.getInt(index));
				index = cursor.getColumnIndexOrThrow("audio_read_flag");
				audio.setPlayed(cursor.getInt(index));
				index = cursor.getColumnIndexOrThrow("content");
				audio.setContent(cursor.getString(index));
				index = cursor.getColumnIndexOrThrow("local_time");
				audio.setLocalTime(cursor.getDouble(index));
				index = cursor.getColumnIndexOrThrow("server_time");
				audio.setServerTime(cursor.getDouble(index));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			lock.unlock();
		}

		return audio;
	}

	/**
	 * Two opens followed by two closes: the first close takes the count from 2 to 1 without
	 * closing, and the second closes the database and takes it to 0. The database field keeps the
	 * closed object until the next open() reassigns it.
	 */
	public final void close() {
		lock.lock();
		try {
			if ((openCount == 1) && (database != null)
					&& (database.isOpen())) {
				database.close();
			}

			openCount--;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Sets only the played flag (audio_read_flag) for one row; read_flag stays as it was.
	 */
	public final boolean markAudioRead(String id) {
		boolean result = false;
		lock.lock();
		try {
			ContentValues cv = new ContentValues();
			cv.put("audio_read_flag", Boolean.valueOf(true));

			int count = database.update("feedback", cv,
					"id=?",
					new String[] { id });

			if (count > 0)
				result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}

		return result;
	}

	/**
	 * Also returns false when the table was already empty; the timestamp table is left alone.
	 */
	public final boolean deleteAll() {
		boolean result = false;
		lock.lock();
		try {
			int count = database.delete("feedback", null, null);

			if (count > 0)
				result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}

		return result;
	}

	/**
	 * The limit is the larger of 16 and the unread count: 5 unread gives 16, 40 unread gives 40,
	 * and a failed count of -1 gives 16. The count and the fetch take the lock separately, so rows
	 * may change between them.
	 */
	public final ArrayList listLatest() {
		int unread = countUnread();
		int limit = defaultLimit > unread ? defaultLimit : unread;
		return getRecent(limit);
	}

	/**
	 * Counts every feedback row; -1 on failure.
	 */
	public final int countAll() {
		lock.lock();
		int count = 0;
		Cursor cursor = null;
		try {
			String[] columns = {"count(*)"};

			cursor = database.query("feedback", columns, null, null,
					null, null, null);
			if (cursor != null && cursor.moveToFirst())
				count = cursor.getInt(0);
		} catch (Exception e) {
			e.printStackTrace();
			count = -1;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			lock.unlock();
		}

		return count;
	}

	/**
	 * Sets read_flag on every unread row at once; false when nothing was unread.
	 */
	public final boolean markAllRead() {
		boolean result = false;
		lock.lock();
		try {
			ContentValues cv = new ContentValues();
			cv.put("read_flag",
					Boolean.valueOf(true));

			int count = database.update("feedback", cv,
					"read_flag = ?",
					new String[] { "0" });
			if (count > 0)
				result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}

		return result;
	}

	/**
	 * Returns 0.0 when the table has zero rows or more than one, and -1.0 when the query fails.
	 */
	public final double getTimestamp() {
		lock.lock();
		double timestamp = 0.0;
		Cursor cursor = null;
		try {
			cursor = database.query("timestamp", null, null,
					null, null, null, null, null);
			if ((cursor != null) && (cursor.getCount() == 1)
					&& (cursor.moveToFirst())) {
				int index = cursor.getColumnIndexOrThrow("timestamp");

				timestamp = cursor.getDouble(index);
			}
		} catch (Exception e) {
			timestamp = -1.0;
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			lock.unlock();
		}

		return timestamp;
	}

	public final double getLatestLocalTime() {
		lock.lock();
		double time = 0.0;
		Cursor cursor = null;
		try {
			String[] columns = {"max(local_time)"};

			cursor = database.query("feedback", columns, null, null,
					null, null, null);
			// On an empty table, max() yields NULL, which the cursor reads back as 0.0.
			if (cursor != null && cursor.moveToFirst())
				time = cursor.getDouble(0);
		} catch (Exception e) {
			time = -1.0;
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			lock.unlock();
		}

		return time;
	}

	/**
	 * Returns all unread rows, newest local_time first, with no limit, unlike getRecent.
	 */
	public final ArrayList listUnread() {
		lock.lock();
		ArrayList audios = new ArrayList();
		Cursor cursor = null;
		try {
			String[] columns = null;
			String selection = "read_flag = ?";
			String[] selectionArgs = new String[]{"0"};
			cursor = database.query("feedback", columns, selection,
					selectionArgs, null, null, "local_time DESC", null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					AudioInfo audio = new AudioInfo();

					int index = cursor.getColumnIndexOrThrow("id");
					audio.setId(cursor.getString(index));
					index = cursor.getColumnIndexOrThrow("status");
					audio.setStatus(cursor.getInt(index));
					index = cursor.getColumnIndexOrThrow("who");
					audio.setSender(cursor.getInt(index));
					index = cursor.getColumnIndexOrThrow("type");
					audio.setType(cursor.getInt(index));
					index = cursor.getColumnIndexOrThrow("read_flag");
					audio.setRead(cursor.getInt(index));
					index = cursor.getColumnIndexOrThrow("audio_read_flag");
					audio.setPlayed(cursor.getInt(index));
					index = cursor.getColumnIndexOrThrow("content");
					audio.setContent(cursor.getString(index));
					index = cursor.getColumnIndexOrThrow("local_time");
					audio.setLocalTime(cursor.getDouble(index));
					index = cursor.getColumnIndexOrThrow("server_time");
					audio.setServerTime(cursor.getDouble(index));
					audios.add(audio);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			lock.unlock();
		}

		return audios;
	}
}
