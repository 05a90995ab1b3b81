/*
 * Defines and migrates the store's schema for SQLiteOpenHelper, taking the table names from the
 * owning MessageStore. onCreate builds the messages table and the last-time table. onUpgrade
 * either drops and recreates both tables, or keeps the data. In that second case it reads every
 * message into memory, recreates the messages table, reinserts the rows in one transaction, and
 * then rebuilds the last-time table holding the single time read through the owner.
 */
package com.uu.engine.user.message.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uu.engine.user.message.model.SystemMessage;

import java.util.ArrayList;
import java.util.List;

final class StoreOpenHelper extends SQLiteOpenHelper{

    public StoreOpenHelper(MessageStore _owner, Context context, String dbName) {
        super(context, dbName, null, 1);
        owner = _owner;
    }
    
    @Override
    public final void onCreate(SQLiteDatabase sqliteDatabase){
        // Every data column is declared not null, so a row without a title or context cannot be
        // stored.
        sqliteDatabase.execSQL(
            "create table " + owner.messagesTable + " (id integer primary key autoincrement," 
                        + "  title text not null, context text not null, readFlag integer not null, time real not null)");
        // Holds the last-time value; MessageStore.saveLastTime keeps it to a single row.
        sqliteDatabase.execSQL("create table " + owner.lastTimeTable + " (id integer primary key autoincrement, time long not null)");
    }
    
    @Override
    public final void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion){
        // When oldVersion is higher than newVersion, the stored messages and last time are
        // discarded and empty tables are created.
        if(oldVersion > newVersion){
            sqliteDatabase.execSQL("drop table if exists " + owner.messagesTable);
            sqliteDatabase.execSQL("drop table if exists " + owner.lastTimeTable);
            onCreate(sqliteDatabase);
        }else{
            //read all record
            List<SystemMessage> messages = new ArrayList<SystemMessage>();
            Cursor cursor = null;
            try{
                try{
                    // A null limit reads every row, newest first. Ids are not reinserted, so new
                    // ids follow this order. Example: old id 1 (time 10) and id 2 (time 20) become
                    // id 1 (time 20) and id 2 (time 10).
                    cursor = sqliteDatabase.query(owner.messagesTable, null , null, null, null, null, "time DESC" ,null);
                    if(cursor != null){
                        if(cursor.moveToFirst()){
                            do{
                                String context = cursor.getString(cursor.getColumnIndexOrThrow("context"));
                                String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                                int readFlag = cursor.getInt(cursor.getColumnIndexOrThrow("readFlag"));
                                long time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
                                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                                
                                SystemMessage msg = new SystemMessage();
                                msg.setContext(context);
                                msg.setTitle(title);
                                msg.setReadFlag(readFlag);
                                msg.setTime(time);
                                msg.setId(id);
                                messages.add(msg);
                            }while(cursor.moveToNext());
                        }
                        cursor.close();
                    }                
                }catch(Exception e){
                    e.printStackTrace();
                }
                
                //drop system_message table
                sqliteDatabase.execSQL("drop table if exists " + owner.messagesTable);
                sqliteDatabase.execSQL( "create table " + owner.messagesTable + " (id integer primary key autoincrement," 
                    + "  title text not null, context text not null, readFlag integer not null, time real not null)");
                
                // Groups all reinserts so they are committed together when
                // setTransactionSuccessful is reached.
                sqliteDatabase.beginTransaction();
                //insert record
                for(int i=0; i<messages.size(); i++){
                    SystemMessage msg = messages.get(i);
                    ContentValues values = new ContentValues();
                    values.put("title", msg.getTitle());
                    values.put("context", msg.getContext());
                    values.put("readFlag", msg.getReadFlag());
                    values.put("time", msg.getTime());
                    sqliteDatabase.insert(owner.messagesTable, null, values);
                }            
                sqliteDatabase.setTransactionSuccessful();
                sqliteDatabase.endTransaction();
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                // Closes the cursor when an exception skipped the close after the read loop.
                if(cursor != null) cursor.close();
            }
            //read last time
            try{
                // Read through the owner before the table is dropped. getLastTime returns 0 when
                // its query fails, and the rebuilt table then holds 0. The owner's lock is
                // reentrant, so taking it again here does not block.
                double time = owner.getLastTime();
                sqliteDatabase.execSQL("drop table if exists " + owner.lastTimeTable);
                sqliteDatabase.execSQL("create table " + owner.lastTimeTable + " (id integer primary key autoincrement, time long not null)");
                //insert record to database 
                ContentValues values = new ContentValues();               
                values.put("time", time);
                // Rebuilt with exactly one row, matching what saveLastTime expects.
                sqliteDatabase.insert(owner.lastTimeTable, null, values);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    
    private MessageStore owner;
}
