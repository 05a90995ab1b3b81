/*
 * Persists messages and one last-time value in a SQLite file named system_message under the
 * storage directory, split over two tables. Callers must call open before any query and close
 * afterwards. open counts calls and close shuts the connection only when the count is 1, so nested
 * open/close pairs share one connection. Every operation takes the same ReentrantLock, so calls
 * from different threads run one at a time. Failures are printed and swallowed: the methods return
 * false, 0 or empty results instead of throwing, and write methods show a storage-unavailable
 * notice when the database is not open and writable.
 */
package com.uu.engine.user.message.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.message.model.SystemMessage;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

public final class MessageStore {
    /**
     * Package-private so StoreOpenHelper builds its schema from the same table names.
     */
    final String messagesTable = "system_message";
    final String lastTimeTable = "system_message_lasttime";
    private final int version = 1;
    
    private SQLiteDatabase database;
    private StoreHelper helper = null;
    private Context context;
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Number of open calls not yet balanced by close.
     */
    private int openCount = 0;
    
    public MessageStore(){
        context = GlobalApplication.appContext;
    }
    
    /**
     * Only write methods check this. The read methods query directly and fall back to their
     * default result when the query throws, for example when database is null.
     */
    private boolean isReady(){
        return database!=null && database.isOpen() && !database.isReadOnly();
    }
    
    public final void open(){
        lock.lock();
        try{
            // Counted even when opening fails, so every open must still be paired with close.
            openCount++;
            if(helper == null){
                // Built once and reused. The full file path is passed as the database name.
                helper = new StoreHelper(this, context,StoragePaths.getEdbfDir().getPath() + Delimiters.slash + "system_message");
            }
            
            // An already open connection is reused, so nested opens do not reopen the file.
            if(database == null || !database.isOpen()){
                try{
                    database = helper.getDatabase();
                }catch(Exception e){
                    // the database file is unusable: delete it and create a new one
                    File file = new File(StoragePaths.getEdbfDir().getPath() + Delimiters.slash + "system_message");
                    if(file.exists()){
                        file.delete();
                    }
                    
                    // A new helper is built for the recreated file. If this second attempt also
                    // throws, the outer catch prints it and database keeps its previous value.
                    helper = new StoreHelper(this, context,StoragePaths.getEdbfDir().getPath() + Delimiters.slash + "system_message");
                    database = helper.getDatabase();
                }
                
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            lock.unlock();
        }
    }
    
    
    /**
     * Keeps one row. It reads the first row's id, then either updates that row only when the new
     * time is greater, or inserts a row when the table is empty. Example: stored 100,
     * saveLastTime(90) changes nothing but still returns true, and saveLastTime(120) stores 120.
     */
    public final boolean saveLastTime(double time){
        lock.lock();
        boolean result = false;
        try{
            if(isReady()){                                
                Cursor cursor = database.query(lastTimeTable, null, null, null, null, null, null);
                int itemId = -1;
                if(cursor != null){
                    if(cursor.moveToFirst()){
                        itemId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    }
                    cursor.close();
                }
                ContentValues values = new ContentValues();
                values.put("time", time);
                if(itemId != -1){
                    database.update(lastTimeTable, values, "id =? and time < ?", new String[]{String.valueOf(itemId), String.valueOf(time)});
                }else{
                    database.insert(lastTimeTable, null, values);
                }
                result = true;
            }else{
                DisplayUtil.showStorageUnavailable();
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            lock.unlock();
        }
        return result;
    }
    
    /**
     * Takes the largest stored time through order by time desc with limit 1. Returns 0 when the
     * table is empty or the query throws.
     */
    public final double getLastTime(){
        double time = 0;
        lock.lock();
        try{
            Cursor cursor = database.query(lastTimeTable, null, null, null, null, null, "time desc", "1");            
            if(cursor != null){
                if(cursor.getCount() == 1 && cursor.moveToFirst() ){
                    time = cursor.getDouble(cursor.getColumnIndexOrThrow("time"));
                }
                cursor.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            lock.unlock();
        }
        return time;
    }
    
    /**
     * Writes title, context, readFlag and time, and SQLite assigns the id. Returns true when msg
     * is null even though nothing is written. Returns false only when storage is not ready or an
     * exception is caught.
     */
    public final boolean insert(final SystemMessage msg){
        lock.lock();
        boolean result = false;
        try{
            if(isReady()){                
                if(msg != null){    
                    ContentValues values = new ContentValues();
                    values.put("title", msg.getTitle());
                    values.put("context", msg.getContext());
                    values.put("readFlag", msg.getReadFlag());
                    values.put("time", msg.getTime());
                    database.insert(messagesTable, null, values);
                }
            }else{
                DisplayUtil.showStorageUnavailable();
                // The finally block still releases the lock on this early return.
                return result;
            }
        }catch(Exception e){
            e.printStackTrace();
            return result;
        }finally{
            lock.unlock();
        }
        return true;
    }

    /**
     * Always returns an array with exactly item slots, filled newest first. When fewer rows exist
     * the trailing slots stay null: with item 5 and 3 rows, slots 0 to 2 hold messages and 3 to 4
     * are null. item must not be negative, or the array allocation throws.
     */
    public final SystemMessage[] loadRecent(int item){        
        lock.lock();
        String limit = Integer.toString(item);
        SystemMessage[] msgs = new SystemMessage[item];   
        try{
            // If this throws, for example because database is null, the array is returned with
            // every slot null.
            Cursor cursor = database.query(messagesTable, null , null, null, null, null, "time DESC" ,limit);
            if(cursor != null){
                int index = 0;
                if(cursor.moveToFirst()){
                    do{
                        String context = cursor.getString(cursor.getColumnIndexOrThrow("context"));
                        String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                        int readFlag = cursor.getInt(cursor.getColumnIndexOrThrow("readFlag"));
                        long time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
                        int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                                                
                        msgs[index] = new SystemMessage();
                        msgs[index].setContext(context);
                        msgs[index].setTitle(title);
                        msgs[index].setReadFlag(readFlag);
                        msgs[index].setTime(time);
                        msgs[index].setId(id);
                        index++;
                    }while(cursor.moveToNext());
                }
                cursor.close();
            }
        }catch(Exception e){
            e.printStackTrace();
            return msgs;
        }finally{
            lock.unlock();
        }
        return msgs;
    }
    
    /**
     * Only the call made while the count is 1 closes the connection. With openCount 2, the first
     * close just drops it to 1 and the connection stays open for the outer caller.
     */
    public final void close(){
        lock.lock();
        try{
            if( openCount == 1 ){                
                if( database != null && database.isOpen()) {
                    database.close();
                }
            }
            openCount--;
        }catch(Exception e){
            e.printStackTrace();
        }        
        finally{
            lock.unlock();
        }
    }
    /**
     * Sets readFlag to 1 on the row with this id. An id with no row updates nothing and still
     * returns true.
     */
    public final boolean markRead(int id){
        lock.lock();
        try{
            if(isReady()){                
                ContentValues values = new ContentValues();
                values.put("readFlag", 1);
                database.update(messagesTable, values, "id=?", new String[]{String.valueOf(id)});
            }else{
                DisplayUtil.showStorageUnavailable();
                return false;
            }
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }finally{
            lock.unlock();
        }
        return true;
    }
    
    /**
     * A null msg throws inside the try and returns false. Database ids start at 1, so a message
     * whose id was never set (0) deletes nothing, yet the method returns true.
     */
    public final boolean delete(SystemMessage msg){
        lock.lock();
        try{
            if(isReady()){                
                database.delete(messagesTable, "id=" + msg.getId(), null);
            }else{
                DisplayUtil.showStorageUnavailable();
                return false;
            }
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }finally{
            lock.unlock();
        }
        return true;
    }
    
    /**
     * A null where clause deletes every row. The return value is the number of rows removed, and 0
     * when storage is unavailable or the delete fails.
     */
    public final int deleteAll(){
        lock.lock();
        try{
            if(isReady()){
                return database.delete(messagesTable, null, null);                
            }else{
                DisplayUtil.showStorageUnavailable();
                return 0;
            }
        }catch(Exception e){
            e.printStackTrace();
            return 0;
        }finally{
            lock.unlock();
        }
    }
    
    /**
     * count(*) yields a single row with the total in column 0. Returns 0 when the query fails.
     */
    public final int countAll(){
        int result = 0;
        lock.lock();
        try{
            String []columns = {"count(*)"};
            Cursor cursor = database.query(messagesTable, columns, null, null, null, null, null);
            if(cursor != null){
                if(cursor.moveToFirst()){
                    result = cursor.getInt(0);
                }
                cursor.close();
            }
        }catch(Exception e){
            e.printStackTrace();
            return result;
        }finally{
            lock.unlock();
        }
        return result;
    }
    
    /**
     * Counts rows whose readFlag is 0, so messages marked 1 by markRead are excluded.
     */
    public final int countUnread(){
        int result = 0;
        lock.lock();
        try{
            String []columns = {"count(*)"};
            Cursor cursor = database.query(messagesTable, columns, "readFlag = ?", new String[]{String.valueOf(0)}, null, null, null);
            if(cursor != null){
                if(cursor.moveToFirst()){
                    result = cursor.getInt(0);
                }
                cursor.close();
            }
        }catch(Exception e){
            e.printStackTrace();
            return result;
        }finally{
            lock.unlock();
        }
        return result;
    }
}
