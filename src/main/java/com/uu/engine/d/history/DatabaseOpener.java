/*
 * Hands out one SQLiteDatabase per instance. getDatabase first returns a handle cached by an
 * earlier fallback open. Otherwise it asks the public openHelper for a writable database. If that
 * throws SQLiteException, it opens the file at the context's database path directly. The fallback
 * refuses a file whose stored version is higher than the constructor's version, and it runs the
 * helper's onOpen before caching the handle. The method is synchronized, and the opening flag
 * guards the fallback against re-entry.
 */
package com.uu.engine.d.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.uu.uueeye.state.DisplayUtil;

public class DatabaseOpener {
	private Context context;
	private String name;	
	private SQLiteDatabase.CursorFactory cursorFactory;
	private int version;	

	private SQLiteDatabase database = null;
	private boolean opening = false;
	public SQLiteOpenHelper openHelper;

	public DatabaseOpener(Context context, String name, int dbVersion) {
		this.context = context;
		this.name = name;
		this.cursorFactory = null;			
		this.version = dbVersion;
	}
	
	public final synchronized SQLiteDatabase getDatabase() {
		if (database != null && database.isOpen()) {
			return database;
		}

		// opening is true only inside the fallback block. This fires if onOpen, or anything it
		// calls, re-enters getDatabase on the same thread, which synchronized does not prevent
		// because Java monitors are reentrant.
		if (opening) {
			throw new IllegalStateException("getReadableDatabase called recursively");
		}

		SQLiteDatabase db = null;
		try {
			return openHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			// With a null name there is no file to fall back to, so the helper's exception
			// propagates.
			if (name == null)
				throw ex;
		} catch (StackOverflowError e) {
			return null;
		}

		// Fall back to opening the database file directly.
		try {
			opening = true;
			String path = context.getDatabasePath(name).getPath();			
			db = SQLiteDatabase.openDatabase(path, cursorFactory,
					                         SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			// A file with a newer schema version is refused, and the catch below recognises it by
			// this exact message.
			if (db.getVersion() > version)
			{
				throw new Exception("tordavik version exception");
			}
			
			openHelper.onOpen(db);
			database = db;
			return db;
		} catch (Exception ex) {
			if ("tordavik version exception".equals(ex.getMessage())) {
				// Throws a fresh, message-less checked Exception through throwUnchecked, so the
				// caller gets an undeclared checked exception instead of null.
				throw throwUnchecked(new Exception());
			}
			DisplayUtil.showStorageUnavailable();
		} finally {
			opening = false;
			// Closes a handle opened here that never got cached, which happens when anything after
			// openDatabase threw.
			if (db != null && db != database)
				db.close();
		}
		return null;
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
