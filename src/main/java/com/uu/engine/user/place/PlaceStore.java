/*
 * Runs raw SQL on the ncplaces table through one SQLiteDatabase handle, which reopen opens and
 * close releases; every query expects reopen to have run first. Query and write methods catch
 * their own exceptions and return an empty list, null, zero or false, so callers see failure only
 * through those values. Status is read as a bit set: getActive and countByType match bits 1, 2 and
 * 4, while findFirstByTypeAndStatus matches any bit of the given mask.
 */
package com.uu.engine.user.place;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.uu.engine.user.places.model.TripRecord;

import java.io.File;
import java.util.ArrayList;

public final class PlaceStore {
	private SQLiteDatabase database;
    private final int version = 1;
	private StoreDatabase helper = null; 
    private Context context;
    /**
     * Opens the file once so the helper creates or upgrades the schema, then closes it. If opening
     * fails, the file is deleted and opening is tried once more. After a second failure the helper
     * is null, so reopen returns false and later queries fall into their catch blocks.
     */
    public PlaceStore(final Context context, String path) {
        this.context = context;
        helper = new StoreDatabase(this, this.context, path);
        try {
			database = helper.getDatabase();
		} catch (Exception ex) {
			new File(path).delete();
			helper = new StoreDatabase(this, this.context, path);
			try {
				database = helper.getDatabase();
			} catch (Exception e) {
				helper = null;
				database = null;
				e.printStackTrace();
			}
		} finally {
            if (database != null) {
                database.close();
                database = null;
            }
        } 
    }
    
    /**
     * Returns every row, including rows flagged 8, ordered by ascending time. ReloadListener uses
     * this to copy all places into another store.
     */
    public final ArrayList getAll() {
        final ArrayList places = new ArrayList();
        try {
        	final String[] args = {};
            final Cursor record = database.rawQuery("select * from ncplaces order by time", args);
            if (null != record) {
                for (; record.moveToNext(); ) {
                	places.add(readPlace(record));
                }
                record.close();
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
        return places;
    }

    public final ArrayList getActive() {
        final ArrayList places = new ArrayList();
        try {
        	// 7: pending, synced or edited
        	final String[] args = {String.valueOf(7)};
            // With a bound value of 7, status 8 gives 8 & 7 = 0 and is left out, while status 4
            // gives 4 and is kept.
            final Cursor record = database.rawQuery("select * from ncplaces where (status&? != 0) order by time", args);
            if (record != null) {
                for (; record.moveToNext(); ) {
                	places.add(readPlace(record));
                }
                record.close();
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
        return places;
    }
    
    /**
     * Returns the first row of the type that the query yields, whatever its status, including 8.
     * Returns null when no row matches or the query fails.
     */
    public final TripRecord findByType(final int index) {
    	try {
    		final String[] args = { String.valueOf(index) };
    		Cursor record = database.rawQuery("select * from ncplaces where type = ?", args);
    		if (null != record) {
    			final TripRecord place = record.moveToFirst() ? readPlace(record) : null;
    			record.close();
    			return place;
    		}
    	} catch (final Exception ex) {
    		ex.printStackTrace();
    	}
    	return null;
    }

    /**
     * insertPlace and updatePlace write getLongitude() into lon and getLatitude() into lat; keep that pairing
     * with setLocation(lon, lat) here.
     */
    private static TripRecord readPlace(final Cursor record) {
    	TripRecord place = new TripRecord();
		// getColumnIndexOrThrow throws when a column is missing, and the exception reaches the
		// caller's catch. The expand column is not read.
		place.setInfoId(record.getString(record.getColumnIndexOrThrow("infoid")));
		place.setType(record.getInt(record.getColumnIndexOrThrow("type")));
		place.setName(record.getString(record.getColumnIndexOrThrow("name")));
		place.setDescription(record.getString(record.getColumnIndexOrThrow("addr")));
		place.setLocation(record.getInt(record.getColumnIndexOrThrow("lon")), record.getInt(record.getColumnIndexOrThrow("lat")));
		place.setTime(record.getDouble(record.getColumnIndexOrThrow("time")));
		place.setStatus(record.getInt(record.getColumnIndexOrThrow("status")));
		return place;
    }

    /**
     * status is a mask: with 2, rows of status 2 match and rows of status 4 do not. Among matches,
     * the oldest time comes first.
     */
    public final TripRecord findFirstByTypeAndStatus(final int index, final int status) {
    	TripRecord place = null;
    	try {
        	final String[] args = {String.valueOf(index), String.valueOf(status)};
        	Cursor record = database.rawQuery("select * from ncplaces where (type = ?) and (status & ? != 0) order by time", args);
            if (null != record) {
            	place = record.moveToFirst() ? readPlace(record) : null;
            	record.close();
            }
    	} catch (final Exception ex) {
    		ex.printStackTrace();
    	}
        return place;
    }
    
    /**
     * Counts rows of the type that have bit 1, 2 or 4, so rows flagged 8 do not count toward the
     * limits in PlaceManager. Returns 0 on error.
     */
    public final int countByType(final int index) {
        int count = 0;
    	try {
        	final String[] args = {String.valueOf(index), String.valueOf(7)};
            Cursor record = database.rawQuery("select count(*) from ncplaces where (type = ?) and (status & ? != 0)", args);
            if (null != record) {
                if (record.moveToFirst()) {
                	count = record.getInt(0);
                }
                record.close();
            }
    	} catch (final Exception ex) {
    		ex.printStackTrace();
    	}
        return count;
    }

	/**
	 * Returns false when the database cannot be opened; the handle is then unchanged.
	 */
	public final boolean reopen() {
		try {
            this.database = helper.getDatabase();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
	}
	
    /**
     * Columns are named in the statement, so their order need not follow the table definition.
     * expand is always written as an empty string.
     */
    public final boolean insertPlace(final TripRecord place) { 
		try {
			this.database.execSQL(
					"insert into ncplaces(infoid,name,type,addr,lon,lat,status,time,expand) values(?,?,?,?,?,?,?,?,?)",
					new Object[] { place.getInfoId(), place.getName(), place.getType(),
							place.getDescription(), place.getLongitude(), place.getLatitude(), place.getStatus(), place.getTime(), "" });
		} catch (final Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

	public final void close() {
		try {
            database.close();
            database = null;
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
	}
	
	/**
	 * Deletes every row of the type whatever its status, including every other place when type is
	 * 3.
	 */
	public final boolean deleteByType(final int type) {
        try {
        	database.execSQL("delete from ncplaces where type = ?", new Object[]{type});
        } catch (final Exception ex) {
			ex.printStackTrace();
			return false;
        }
        return true;
	}
	
    /**
     * Rows are matched by type, not infoid, so every row of that type receives these values;
     * infoid is not changed.
     */
    public final boolean updatePlace(final TripRecord place) {
		try {
			this.database.execSQL(
					"update ncplaces set name = ?, type = ?, addr = ?, lon = ?, lat = ?, status = ?, time = ? where type = ?",
					new Object[] { place.getName(), place.getType(), place.getDescription(), place.getLongitude(), place.getLatitude(),
							place.getStatus(), place.getTime(), place.getType() });
		} catch (final Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }
	
}
