/*
 * Lets callers work with UGC point records as PoiInfo2 objects while the shared UgcStore holds
 * them as CorrectionDraft rows. Each operation reopens the store, converts through PoiJsonCodec,
 * makes one store call and closes the store again, so no connection stays open between calls.
 * Reads go ahead when reopen returns 1 or 2, and writes only when it returns 2; otherwise the
 * method returns a default. openStore and cleanupUgc share the initialized flag, which lets
 * cleanup run once per open.
 */
package com.uu.engine.user.facade;

import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.correction.model.CorrectionDraft;
import com.uu.engine.user.correction.model.PoiInfo2;
import com.uu.engine.user.db.UgcStore;
import com.uu.engine.user.json.PoiJsonCodec;
import com.uu.uueeye.state.DisplayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * UGC数据操作外观类
 */
public final class PoiFacade {
	public static UgcStore store = UgcStore.getInstance();
	/**
	 * Starts true and is set again by openStore. cleanupUgc clears it, so the body of cleanupUgc
	 * runs at most once until openStore is called again.
	 */
	private static boolean initialized = true;
    public static List listAll() {
    	List poiList = new ArrayList();
    	// If reopen returns anything other than 1 or 2, the empty list is returned; close runs
    	// either way.
    	int result = store.reopen();
    	if (result == 1 || result == 2) {
			poiList = PoiJsonCodec.parsePoiList(store.getAllExceptDeleted());
		}
    	store.close();
    	return poiList;
    }
    public static List listByType(int type) {
    	List poiList = new ArrayList();
    	int result = store.reopen(); 
		if (result == 1 || result == 2) {
			poiList = PoiJsonCodec.parsePoiList(store.queryByOperation(type));
		}
		store.close();
	    return poiList;
    }
    public static boolean updateTimestamp(double time, boolean locate, String ugcKey) {
    	boolean result = false;
    	if (store.reopen() == 2) {
			result = store.updateTimestamp(time, locate, ugcKey);
		}
    	store.close();
		return result;
    }
    public static boolean saveEntry(PoiInfo2 poiInfo) {
    	boolean result = false;
    	if (store.reopen() == 2) {
    		CorrectionDraft ugcEntry = PoiJsonCodec.toUgcEntry(poiInfo);
			result = store.insert(ugcEntry);
		}
		store.close();
	    return result;
    }
    /**
     * Loads the record first so its local photo files can be removed before the row goes. The
     * result of the file deletion is ignored, and only the row deletion decides the return value.
     */
    public static boolean removeEntry(String key) {
    	boolean deleted = false;
		if (store.reopen() == 2) {
			PoiInfo2 poiInfo = PoiJsonCodec.toPoiEntry(store.getById(key));
			if (poiInfo != null && poiInfo.getPlaceInfo() != null
					&& (poiInfo.getPlaceInfo().localPhotoBig != null || poiInfo.getPlaceInfo().localPhotoSmall != null
							|| poiInfo.getPlaceInfo().photo != null)) {
				FileFacade.deleteFiles(poiInfo.getPlaceInfo().localPhotoBig, poiInfo.getPlaceInfo().photo,
						poiInfo.getPlaceInfo().localPhotoSmall);
			}
			deleted = store.delete(key);
		}
		store.close();
		return deleted;
    }
    public static boolean saveAssisted(boolean newUser, PoiInfo2 poiEntry, String oldVersion) {
    	boolean result = false;
    	if (store.reopen() == 2) {
			CorrectionDraft ugcEntry = PoiJsonCodec.toUgcEntry(poiEntry);
			result = store.insertForUser(newUser, ugcEntry, oldVersion);
		}
		store.close();
	    return result;
    }
    public static List listAssisted() {
    	List poiList = new ArrayList();
		int result = store.reopen();
		if (result == 1 || result == 2) {
			poiList = PoiJsonCodec.parsePoiList(store.getUnboundUnread());
		}
		store.close();
	    return poiList;
    }
    public static boolean updateEntry(PoiInfo2 poiEntry) {
    	boolean result = false;
    	if (store.reopen() == 2) {
			CorrectionDraft ugcEntry = PoiJsonCodec.toUgcEntry(poiEntry);
			result = store.update(ugcEntry);
		}
		store.close();
	    return result;
    }
    public static double getTimestamp() {
    	// -1.0 signals that the store could not be opened for reading.
    	double timestamp = -1.0D;
    	int result = store.reopen();
    	if (result == 1 || result == 2) {
			timestamp = store.getTimestamp();
		}
    	store.close();
	    return timestamp;
    }
    public static PoiInfo2 findEntry(String id) {
    	// If the store fails to open, an empty PoiInfo2 comes back rather than null.
    	PoiInfo2 poiInfo = new PoiInfo2();
    	int result = store.reopen();
	    if (result == 1 || result == 2) {
			poiInfo = PoiJsonCodec.toPoiEntry(store.getById(id));
		}
	    store.close();
	    return poiInfo;
    }
    public static int countProcessed() {
    	int count = -1;
    	int result = store.reopen();
	    if (result == 1 || result == 2) {
	    	count = store.countProcessed();
		}
	    store.close();
	    return count;
    }
    public static int openStore(String path) {
    	initialized = true;
	    return store.open(path);
    }
    public static boolean markRead(String 照片id) {
    	boolean result = false;
    	if (store.reopen() == 2) {
			result = store.markRead(照片id);
		}
    	store.close();
		return result;
    }
    public static boolean markDeleted(String 照片id) {
    	boolean result = false;
    	if (store.reopen() == 2) {
			result = store.markDeleted(照片id);
		}
    	store.close();
		return result;
    }
    public static boolean exists(String id) {
    	boolean result = false;
    	int opened = store.reopen();
    	if (opened == 1 || opened == 2) {
			result = store.exists(id);
		}
    	store.close();
	    return result;
    }
    /**
     * Moves entries into the database at oldPath. Everything loadAll returns from the current
     * store is read first; then the store is switched to oldPath and each entry is inserted there.
     * If at least one insert succeeds, the ugc file under StoragePaths.getUgcEdbfDir() is deleted.
     * A null or blank oldPath moves nothing but still clears initialized. Exceptions are
     * swallowed, and the store is closed in every case. The method is synchronized so that two
     * callers cannot both pass the initialized check.
     */
    public static synchronized void cleanupUgc(String oldPath) {
    	if (initialized) {
    		initialized = false;
			try {
				if (oldPath != null && !"".equals(DisplayUtil.trimOrEmpty(oldPath))) {
					List entries = store.loadAll();
					store.open(oldPath);
					boolean moved = false;
					for (int i = 0; i < entries.size(); ++i) {
						if (store.insert((CorrectionDraft) entries.get(i))) {
							moved = true;
						}
					}

					if (moved) {
						File file = new File(StoragePaths.getUgcEdbfDir().getPath() + Delimiters.slash + "ugc");
						file.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				store.close();
			}
    	}
    }
}
