/*
 * Keeps the home, company and other places in a per-user SQLite file and queues a background sync
 * after each successful change. Each operation takes the shared ReentrantLock, reopens the store,
 * works on it and closes it in finally, so the database stays closed between calls. ReloadListener
 * and ReloadTask follow the same pattern. Status bits drive sync: addPlace writes 2, updatePlace
 * writes 2 or 4, and markDeleted writes 8. ReloadTask uploads rows with 2 or 4 and then sets them
 * to 1 through markPending; for rows with 8 it sends the remote delete and then calls deletePlace.
 */
package com.uu.engine.user.place;

import com.uu.engine.file.util.DeviceId;
import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.Md5Util;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.UserThreadPool;
import com.uu.engine.user.account.LoginListener;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.places.model.TripRecord;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class PlaceManager {
   public static short TYPE_HOME = 1, TYPE_COMPANY = 2, TYPE_OTHER = 3;
   private final int STATUS_UPLOADED = 0x00000003, STATUS_PENDING = 0x00000001, STATUS_SYNCED = 0x00000002,
	   STATUS_EDITED = 0x00000004, STATUS_DELETED = 0x00000008, STATUS_ACTIVE_MASK = 0x00000007;
   private final String dbName = "ncplaces";

   /**
    * Flags the first row of the type with status 8 instead of removing it. getActive and
    * countByType then stop seeing the row, while ReloadTask can still send the remote delete. A
    * reload is queued only when the update succeeded.
    */
   public final boolean markDeleted(final int type) {
	   boolean done = false;
	   this.lock.lock();
	   try {
		   this.store.reopen();
		   final TripRecord trip = this.store.findByType(type);
		   if (trip != null) {
			   trip.setStatus(STATUS_DELETED);
			   done = this.store.updatePlace(trip);
		   }
	   } catch (final Exception ex) {
		   ex.printStackTrace();
	   } finally {
		   this.store.close();
		   this.lock.unlock();
	   }
	   if (done) {
		   this.scheduleReload();
	   }
	   return done;  
   }
   
   public final boolean addPlace(int type, String place_name, String place_address, int place_lon, int place_lat) {
	   boolean done = false;
	   this.lock.lock();
	   try {
		   this.store.reopen();
		   
		   TripRecord trip = new TripRecord();
		   // The limit caps active rows per type at 1 for home and company and 3 for other. Home
		   // and company get a fixed id, the MD5 of "1" or "2"; each other place gets a random id.
		   int limit = 1;
		   if (TYPE_HOME == type) {
			   trip.setInfoId(Md5Util.md5("1"));
		   } else if (TYPE_COMPANY == type) {
			   trip.setInfoId(Md5Util.md5("2"));
		   } else if (TYPE_OTHER == type) {
			   limit = 3;
			   trip.setInfoId(DeviceId.randomId());
		   } else {
			   // Returning here still runs finally, which closes the store and releases the lock.
			   return done;
		   }
		   // 数据库中已有足够的数目, 不再添加.
		   if (this.store.countByType(type) >= limit) return done;
		   
		   trip.setType(type);
		   if (null == place_name || "".equals(place_name)) return done;
		   
		   trip.setName(place_name);
		   if (null == place_address) {
			   trip.setDescription("");
		   } else {
			   trip.setDescription(place_address);
		   }
		   if (0 == place_lon || 0 == place_lat)
			   return done;
		   else
			   trip.setLocation(place_lon, place_lat);
		   
		   // Seconds since the epoch, keeping fractions: 1500 ms becomes 1.5.
		   final double edit_time = (double) (System.currentTimeMillis()) / 1000.0;
		   trip.setTime(edit_time);
		   trip.setStatus(STATUS_SYNCED);
		   // A home or company still flagged deleted is replaced, so the type keeps one row.
		   if (TYPE_OTHER != type) this.store.deleteByType(type);
		   done = this.store.insertPlace(trip);
	   } catch (final Exception ex) {
		   ex.printStackTrace();
	   } finally {
		   this.store.close();
		   this.lock.unlock();
	   }
	   if (done) {
		   this.scheduleReload();
	   }
	   return done;
   }
   
   /**
    * Rewrites the name, address and location of the row found by type. Status 1, 4 or 8 becomes 4
    * and status 2 stays 2, so the next reload sends the row to the service. The edit time is left
    * unchanged. Returns false for an unknown type, an empty name, a zero coordinate or a missing
    * row.
    */
   public final boolean updatePlace(int type, String place_name, String place_address, int place_lon, int place_lat) {
	   boolean done = false;
	   this.lock.lock();
	   try {
		   this.store.reopen();
		   if (TYPE_HOME != type && TYPE_COMPANY != type && TYPE_OTHER != type)
			   return done;
		   if (null == place_name) return done;
		   if ("".equals(place_name)) return done;
		   if (null == place_address) place_address = "";
		   if (0 == place_lon || 0 == place_lat)
			   return done;
		   
		   final TripRecord trip = this.store.findByType(type);
		   if (trip != null && trip.getType() == type) {
	           trip.setName(place_name);
	           trip.setDescription(place_address);
	           trip.setLocation(place_lon, place_lat);
	           if (trip.getStatus() == STATUS_PENDING || trip.getStatus() == STATUS_EDITED)
	               trip.setStatus(STATUS_EDITED);
	           else if (trip.getStatus() == STATUS_SYNCED) {
	               trip.setStatus(STATUS_SYNCED);
	           } else if (trip.getStatus() == STATUS_DELETED) {
	        	   trip.setStatus(STATUS_EDITED);
	           }
	           
	           final boolean result = this.store.updatePlace(trip);
	           
	           done = result;
		   }
	   } catch (final Exception ex) {
		   ex.printStackTrace();
	   } finally {
		   this.store.close();
		   this.lock.unlock();
	   }
	   if (done) {
		   this.scheduleReload();
	   }
	   return done;
   }
   
   /**
    * Returns rows whose status has bit 1, 2 or 4, oldest time first, so rows flagged 8 are hidden.
    * Gives null only if an exception escapes the store calls.
    */
   public final ArrayList getPlaces() {
	   this.lock.lock();
	   try {
		   this.store.reopen();
		   return this.store.getActive();
	   } catch (final Exception ex) {
		   ex.printStackTrace();
	   } finally {
		   this.store.close();
		   this.lock.unlock();
	   }
	   return null;
   }
   
   /**
    * ReloadTask calls this after the service accepts a record. Status 1 removes the row from the
    * bit 2 and bit 4 queries that drive uploads.
    */
   void markPending(final TripRecord trip) {
	   this.lock.lock();
	   try {
		   this.store.reopen();
		   trip.setStatus(STATUS_PENDING);
		   this.store.updatePlace(trip);
	   } catch (final Exception ex) {
		   ex.printStackTrace();
	   } finally {
		   this.store.close();
		   this.lock.unlock();
	   }
   }
   
   /**
    * Removes every row of the record's type, whatever its status, once the remote delete has
    * succeeded.
    */
   final void deletePlace(final TripRecord trip) {
	   this.lock.lock();
	   try {
		   this.store.reopen();
		   this.store.deleteByType(trip.getType());
	   } catch (final Exception ex) {
		   ex.printStackTrace();
	   } finally {
		   this.store.close();
		   this.lock.unlock();
	   }
   }
   
   public static void preload() {
	   
   }
   
   /**
    * Stores a record fetched from the service with status 1, so it is not uploaded again. If a row
    * of that type exists, it is overwritten in place. Otherwise the record gets an id and is
    * inserted only while the active count is under the limit.
    */
   final void savePlace(final TripRecord trip) {
	   this.lock.lock();
	   try {
		   this.store.reopen();
		   if (this.store.findByType(trip.getType()) != null) { // 存在.
			   trip.setStatus(STATUS_PENDING);
			   boolean ret = this.store.updatePlace(trip);
			   if (ret)
				   return;
			   else
				   return;
		   }		   
		   
		   int limit = 1;
		   if (TYPE_HOME == trip.getType()) {
			   trip.setInfoId(Md5Util.md5("1"));
		   } else if (TYPE_COMPANY == trip.getType()) {
			   trip.setInfoId(Md5Util.md5("2"));
		   } else if (TYPE_OTHER == trip.getType()) {
			   limit = 3;
			   trip.setInfoId(DeviceId.randomId());
		   } else {
			   return;
		   }
		   // 数据库中已有足够的数目, 不再添加.
		   if (this.store.countByType(trip.getType()) >= limit) return;
		   
		   trip.setStatus(STATUS_PENDING);
		   boolean ret = this.store.insertPlace(trip);
		   if (ret)
			   return;
		   else
			   return;
	   } catch (final Exception ex) {
		   ex.printStackTrace();
	   } finally {
		   this.store.close();
		   this.lock.unlock();
	   }
   }
   
   /**
    * volatile lets the double-checked locking in getInstance publish a fully built manager.
    */
   private static volatile PlaceManager instance = null;
   protected String dirPath;
   private LoginListener listener;
   ReentrantLock lock;
   PlaceStore store;
   String userId;
   public static PlaceManager getInstance() {
      if (PlaceManager.instance == null) {
         synchronized(PlaceManager.class) {
            if (PlaceManager.instance == null)
            	PlaceManager.instance = new PlaceManager();
         }
      }
      return PlaceManager.instance;
   }
   
   /**
    * Builds the path from the edbf dir, then the user id when one is logged in, then ncplaces,
    * joined with Delimiters.slash. Without a user, places go to the user-less file that
    * ReloadListener later migrates. The new PlaceStore is left closed.
    */
   final void openStore() {
	   this.userId = LoginManager.getInstance().getUucode();
	   final File dir = StoragePaths.getEdbfDir();
       String path;
       if (this.userId != null && !"".equals(this.userId)) {
           path = dir.getPath() + Delimiters.slash + this.userId;
       } else {
           path = dir.getPath();
       }
       path += Delimiters.slash + this.dbName;
       this.store = new PlaceStore(GlobalApplication.appContext, path);
   }
   
   /**
    * Holds the lock while the store is opened and the login listener is registered, so no other
    * locked call runs in between.
    */
   private PlaceManager() {
      this.lock = new ReentrantLock();
      this.store = null;
      this.userId = "";
      this.dirPath = null;
      this.listener = new ReloadListener(this);
      this.lock.lock();
      try {
          openStore();
          LoginManager.getInstance().addListener(this.listener);
      } catch (Exception ex) {
          ex.printStackTrace();
      } finally {
          this.lock.unlock();
      }
   }
   
   /**
    * Queues a ReloadTask only for a logged-in user; with an empty user id, changes stay local. The
    * lock is reentrant, so callers that already hold it, such as ReloadListener, may call this.
    */
   final void scheduleReload() {
	   this.lock.lock();
	   try {
		   if (this.userId != null && !"".equals(this.userId)) {
			   UserThreadPool.getInstance().enqueue(new ReloadTask(this, this.userId));
		   }
	   } finally {
		   this.lock.unlock();
	   }
   }
   
}
