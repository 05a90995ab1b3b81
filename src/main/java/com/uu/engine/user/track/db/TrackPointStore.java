/*
 * Keeps track records in two databases behind one shared instance: a temporary store for newly
 * written records, and a main store that every read, delete and update goes to. Each public call
 * takes one ReentrantLock, opens the store it needs, does one operation and closes the store again
 * in a finally block, so no store stays open between calls. At construction, and whenever
 * flushTemp is called, the records the temporary store reports with status 55 are inserted into
 * the main store and the temporary file is deleted. switchFolder moves the main store between the
 * shared file and a per-folder file under the same directory.
 */
package com.uu.engine.user.track.db;

import com.uu.model.PoiRecord;
import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.favorites.track.TrackPointParser;
import com.uu.engine.user.favorites.track.TrackSync;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;

public final class TrackPointStore {
    /**
     * Created eagerly when the class is loaded, so the constructor's flush has already run by the
     * time getInstance returns.
     */
    private static TrackPointStore instance = new TrackPointStore();
    private final String mainFileName = "track_point";
    private final String tempFileName = "temp_track_point";
    /**
     * The base directory is ensured to exist and ends with Delimiters.slash; every store path is
     * built as dirPath + currentFolder + file name.
     */
    private String dirPath = StoragePaths.ensureDir(StoragePaths.getEdbfDir().getPath()).getPath() + Delimiters.slash;
    private TrackStore tempStore;
    private TrackStore mainStore;
    /**
     * Empty for the shared store, otherwise the folder name followed by File.separator.
     */
    private String currentFolder = "";
    private boolean mainExists = false;
    /**
     * Guards every open-use-close sequence; because it is reentrant, flushTemp and switchFolder
     * can call the other locked methods and openStore while already holding it.
     */
    private ReentrantLock lock = new ReentrantLock();

    private TrackPointStore() {
        try {
            this.lock.lock();
            this.mainExists = new File(this.dirPath + this.currentFolder + "track_point").exists();
            this.mainStore = this.openStore(this.dirPath + this.currentFolder + "track_point", this.currentFolder);
            // The temporary store never uses a folder and always sits directly in dirPath.
            this.tempStore = new TrackStore(this.dirPath + "temp_track_point", "");
            // Inserts leftover temporary records into the main store before the instance is handed
            // out; the lock held here is taken again inside flushTemp.
            this.flushTemp();
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Creates a store, runs resetStatus on it once and closes it again. The store is returned even
     * if opening or resetting threw, so callers always get a closed object ready for their own
     * openDatabase.
     */
    private TrackStore openStore(String backing, String folder) {
        TrackStore store = new TrackStore(backing, folder);
        try {
            this.lock.lock();
            store.openDatabase();
            store.resetStatus();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            store.closeDatabase();
            this.lock.unlock();
        }
        return store;
    }

    public static TrackPointStore getInstance() {
        return instance;
    }

    /**
     * Writes a record to the temporary store with updateTrack and returns its result; false for
     * null or invalid input or on an exception.
     */
    public final boolean addTempPoint(PoiRecord item) {
        boolean result = false;
        if (item != null) {
            // Same validity rule as the other writers: non-empty uid, non-zero page size,
            // timestamp, startTime and total, at least one item and a non-empty name. uid must not be
            // null, since it is read outside the try. Anything else returns false without touching
            // the store.
            if (!item.getUid().equals("") && item.getPageSize() != 0 && item.getTimestamp() != 0 && item.getStartTime() != 0.0 && item.getTotal() != 0 && (item.getItems() != null && item.getItems().size() > 0) && (item.getName() != null && !"".equals(item.getName()))) {
                try {
                    this.lock.lock();
                    this.tempStore.openDatabase();
                    // The finally block closes the store and releases the lock before this value
                    // reaches the caller.
                    return this.tempStore.updateTrack(item);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    this.tempStore.closeDatabase();
                    this.lock.unlock();
                }
            }
        }
        return result;
    }

    /**
     * Returns whatever the main store's getOldestTrack yields, or null if the read threw.
     */
    public final PoiRecord getLatestPoint() {
        PoiRecord poiRecord = null;
        try {
            this.lock.lock();
            this.mainStore.openDatabase();
            poiRecord = this.mainStore.getOldestTrack();
        }
        catch (Exception e) {
            e.printStackTrace();
            return poiRecord;
        }
        finally {
            this.mainStore.closeDatabase();
            this.lock.unlock();
        }
        return poiRecord;
    }

    /**
     * A true result only means that no exception was thrown; on failure false is returned without
     * printing anything.
     */
    public final boolean deleteTrack(String uuid) {
        try {
            this.lock.lock();
            this.mainStore.openDatabase();
            this.mainStore.deleteTrack(uuid);
            return true;
        }
        catch (Exception e) {
            return false;
        }
        finally {
            this.mainStore.closeDatabase();
            this.lock.unlock();
        }
    }

    /* Downloads the points of a record that has none yet, stores them on the record and saves it; returns null if saving failed. */
    public final ArrayList parseAndSavePoints(PoiRecord item) {
        ArrayList arrayList = new ArrayList();
        if (item != null) {
            try {
                // Records that already hold items, and records with no note, return the empty list
                // without any network call or store access.
                if (item.getItems() != null && item.getItems().size() != 0 || item.getNote() == null || "".equals(item.getNote())) {
                    return arrayList;
                }
                // The note is the argument to fetchPointsUrl, and the fetch runs outside the lock,
                // so a slow request does not block other store calls.
                String json = new TrackSync().fetchPointsUrl(item.getNote());
                if (json != null && !"".equals(json)) {
                    // The JSON text must parse as an array; a parse error lands in the outer
                    // catch, which prints it and returns the list as it stood.
                    TrackPointParser.appendSegments(new JSONArray(json), arrayList);
                    if (arrayList.size() > 0) {
                        // The list is set on the record before saving, so the caller's record
                        // keeps the points even when the save fails.
                        item.setItems(arrayList);
                        try {
                            this.lock.lock();
                            this.mainStore.openDatabase();
                            this.mainStore.saveTrack(item);
                        }
                        catch (Exception e) {
                            arrayList = null;
                            e.printStackTrace();
                        }
                        finally {
                            this.mainStore.closeDatabase();
                            this.lock.unlock();
                        }
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Writes through updateLastTime; getLastUpdateTime reads the value back through the store's getLastUpdateTime.
     * Failures only print a trace.
     */
    public final void setLastUpdateTime(double time) {
        try {
            this.lock.lock();
            this.mainStore.openDatabase();
            this.mainStore.updateLastTime(time);
            return;
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }
        finally {
            this.mainStore.closeDatabase();
            this.lock.unlock();
        }
    }

    /**
     * Returns the main store's getTrack result, or null if it threw.
     */
    public final PoiRecord getTrack(String uuid) {
        PoiRecord poiRecord = null;
        try {
            this.lock.lock();
            this.mainStore.openDatabase();
            poiRecord = this.mainStore.getTrack(uuid);
        }
        catch (Exception e) {
            e.printStackTrace();
            return poiRecord;
        }
        finally {
            this.mainStore.closeDatabase();
            this.lock.unlock();
        }
        return poiRecord;
    }

    /**
     * Runs the same countTracks query as getTotalCount on the main store; 0 on an exception.
     */
    public final int getCount() {
        int n = 0;
        try {
            this.lock.lock();
            this.mainStore.openDatabase();
            n = this.mainStore.countTracks();
        }
        catch (Exception e) {
            e.printStackTrace();
            return n;
        }
        finally {
            this.mainStore.closeDatabase();
            this.lock.unlock();
        }
        return n;
    }

    /**
     * Returns 0.0 when the read throws.
     */
    public final double getLastUpdateTime() {
        double d = 0.0;
        try {
            this.lock.lock();
            this.mainStore.openDatabase();
            d = this.mainStore.getLastUpdateTime();
        }
        catch (Exception e) {
            e.printStackTrace();
            return d;
        }
        finally {
            this.mainStore.closeDatabase();
            this.lock.unlock();
        }
        return d;
    }

    /**
     * A null item throws inside the try and yields false, like any other delete failure.
     */
    public final boolean deletePoint(PoiRecord item) {
        try {
            this.lock.lock();
            this.mainStore.openDatabase();
            this.mainStore.deleteTrack(item.getUid());
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            this.mainStore.closeDatabase();
            this.lock.unlock();
        }
    }

    /**
     * Reads only the temporary records that the store returns for status 55; an exception leaves
     * the list empty.
     */
    private ArrayList takeTempRecords() {
        ArrayList arrayList = new ArrayList();
        try {
            this.lock.lock();
            this.tempStore.openDatabase();
            arrayList = this.tempStore.getTracksByStatus(55);
        }
        catch (Exception e) {
            e.printStackTrace();
            return arrayList;
        }
        finally {
            this.tempStore.closeDatabase();
            this.lock.unlock();
        }
        return arrayList;
    }

    /**
     * Unlike deleteTrack, exceptions from the delete reach the caller.
     */
    public final void removeTrack(String uuid) {
        try {
            this.lock.lock();
            this.mainStore.openDatabase();
            this.mainStore.deleteTrack(uuid);
        }
        finally {
            this.mainStore.closeDatabase();
            this.lock.unlock();
        }
    }

    /**
     * Main-store counterpart of addPoint, used by flushTemp. Returns insertTrack's value, or 0 for
     * null or invalid records or on an exception; a null uid throws before the lock is taken.
     */
    private int insertPoint(PoiRecord item) {
        int n = 0;
        if (item != null) {
            if (!item.getUid().equals("") && item.getPageSize() != 0 && item.getTimestamp() != 0 && item.getStartTime() != 0.0 && item.getTotal() != 0 && (item.getItems() != null && item.getItems().size() > 0) && (item.getName() != null && !"".equals(item.getName()))) {
                try {
                    this.lock.lock();
                    this.mainStore.openDatabase();
                    n = this.mainStore.insertTrack(item);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    return n;
                }
                finally {
                    this.mainStore.closeDatabase();
                    this.lock.unlock();
                }
                return n;
            }
            return 0;
        }
        return 0;
    }

    /**
     * The type value is passed straight through as the status filter; an exception gives an empty
     * list.
     */
    public final ArrayList getPoints(int type) {
        ArrayList arrayList = new ArrayList();
        try {
            this.lock.lock();
            this.mainStore.openDatabase();
            arrayList = this.mainStore.getTracksByStatus(type);
        }
        catch (Exception e) {
            e.printStackTrace();
            return arrayList;
        }
        finally {
            this.mainStore.closeDatabase();
            this.lock.unlock();
        }
        return arrayList;
    }

    /**
     * Runs the same query as getCount.
     */
    public final int getTotalCount() {
        int n = 0;
        try {
            this.lock.lock();
            this.mainStore.openDatabase();
            n = this.mainStore.countTracks();
        }
        catch (Exception e) {
            e.printStackTrace();
            return n;
        }
        finally {
            this.mainStore.closeDatabase();
            this.lock.unlock();
        }
        return n;
    }

    /**
     * Inserts into the temporary store with insertTrack, whereas addTempPoint uses updateTrack.
     * Returns insertTrack's int, or 0 for rejected records or on an exception.
     */
    public final int addPoint(PoiRecord item) {
        int n = 0;
        if (item != null) {
            if (!item.getUid().equals("") && item.getPageSize() != 0 && item.getTimestamp() != 0 && item.getStartTime() != 0.0 && item.getTotal() != 0 && (item.getItems() != null && item.getItems().size() > 0) && (item.getName() != null && !"".equals(item.getName()))) {
                try {
                    this.lock.lock();
                    this.tempStore.openDatabase();
                    n = this.tempStore.insertTrack(item);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    return n;
                }
                finally {
                    this.tempStore.closeDatabase();
                    this.lock.unlock();
                }
                return n;
            }
            return 0;
        }
        return 0;
    }

    /* Moves the records left in the temporary store into the main store, then deletes the temporary database files. */
    public final void flushTemp() {
        // Here the lock is taken before the try, so the finally block only unlocks a lock that is
        // actually held.
        this.lock.lock();
        try {
            // If the read fails, this list is empty and the loop does nothing, but the temporary
            // files are still deleted below.
            ArrayList arrayList = this.takeTempRecords();
            int n = 0;
            while (n < arrayList.size()) {
                // Records that fail insertPoint's validity rule are skipped, so after the deletion
                // below only the valid records remain, in the main store.
                this.insertPoint((PoiRecord)arrayList.get(n));
                ++n;
            }
            try {
                // The database file and its "-journal" sibling are both removed; File.delete
                // returns false rather than throwing when a file is absent.
                new File(this.dirPath + "temp_track_point").delete();
                new File(this.dirPath + "temp_track_point" + "-journal").delete();
                return;
            }
            catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Goes through applyStatusChange, whereas deletePoint deletes the row.
     */
    public final boolean removePoint(PoiRecord item) {
        try {
            this.lock.lock();
            this.mainStore.openDatabase();
            return this.mainStore.applyStatusChange(item);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            this.mainStore.closeDatabase();
            this.lock.unlock();
        }
    }

    /**
     * Stores a renamed record's name and status in the main store, the one the track list reads;
     * false when no row has its uid or the update fails.
     */
    public final boolean saveTrack(PoiRecord item) {
        try {
            this.lock.lock();
            this.mainStore.openDatabase();
            return this.mainStore.updateTrackInfo(item);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            this.mainStore.closeDatabase();
            this.lock.unlock();
        }
    }

    /**
     * Validated like addPoint, then written with the main store's saveTrack. Invalid records are
     * ignored silently, and, unlike in most methods here, exceptions reach the caller.
     */
    public final void updatePoint(PoiRecord item) {
        if (item != null) {
            if (!item.getUid().equals("") && item.getPageSize() != 0 && item.getTimestamp() != 0 && item.getStartTime() != 0.0 && item.getTotal() != 0 && (item.getItems() != null && item.getItems().size() > 0) && (item.getName() != null && !"".equals(item.getName()))) {
                try {
                    this.lock.lock();
                    this.mainStore.openDatabase();
                    this.mainStore.saveTrack(item);
                }
                finally {
                    this.mainStore.closeDatabase();
                    this.lock.unlock();
                }
            }
        }
    }

    /* For a non-empty folder the records of the shared store are moved into the folder's store and the shared database is deleted. */
    public final void switchFolder(String folderName) {
        try {
            this.lock.lock();
            // Only null and the exact empty string select the shared store; a name made of spaces
            // counts as a folder, because trim is applied to the literal and not to folderName.
            if (folderName != null && !"".trim().equals(folderName)) {
                ArrayList arrayList = new ArrayList();
                // Reopens the shared file so that its records can be read before the file is
                // deleted.
                this.mainStore = this.openStore(this.dirPath + "track_point", "");
                this.mainStore.openDatabase();
                // The records are held in memory here, so deleting the file on the next lines does
                // not lose the list being moved.
                arrayList = this.mainStore.listTracks();
                String realName = this.mainStore.getPath();
                if (realName != null && !"".equals(realName)) {
                    new File(realName).delete();
                }
                this.mainStore.closeDatabase();
                // From here on all main-store calls use the folder path; for example, "work" gives
                // dirPath + "work" + File.separator + "track_point".
                this.currentFolder = folderName + File.separator;
                this.mainStore = this.openStore(this.dirPath + this.currentFolder + "track_point", folderName);
                this.mainStore.openDatabase();
                Iterator iterator = arrayList.iterator();
                while (iterator.hasNext()) {
                    PoiRecord item = (PoiRecord)iterator.next();
                    // Applies the writers' validity rule in inverted form; a null uid throws
                    // instead, which ends the copy in the catch below.
                    if (item == null || item.getUid().equals("") || item.getPageSize() == 0 || item.getTimestamp() == 0 || item.getStartTime() == 0.0 || item.getTotal() == 0 || item.getItems() == null || item.getItems().size() <= 0 || item.getName() == null || "".equals(item.getName())) continue;
                    // Each moved record is given type 2 before it is saved into the folder's
                    // store.
                    item.setType(2);
                    this.mainStore.saveTrack(item);
                }
                this.mainStore.closeDatabase();
            } else {
                // Without a folder the main store goes back to the shared file, and nothing is
                // copied back into it.
                this.currentFolder = "";
                this.mainStore = this.openStore(this.dirPath + this.currentFolder + "track_point", "");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // Closes whichever store mainStore points at when the failure happened.
            this.mainStore.closeDatabase();
            return;
        }
        finally {
            this.lock.unlock();
        }
    }
}
