package com.uu.engine.user.eeye.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A user's eyes stored by the previous version (schema 1) are carried over when the store opens them. */
// A plain application: GlobalApplication ends the process when a second test creates it again.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class UserEeyeUpgradeTest {

    @Test
    public void version1StatusIsMigrated() {
        Application app = RuntimeEnvironment.getApplication();
        String path = new File(app.getFilesDir(), "user_eeye").getPath();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        new UserEeyeOpenHelper(null, app, path).onCreate(old);
        old.execSQL("insert into user_eeye(type,origin,speed,dir,lat,lon,status,name,eeye_uuid,uuid,time) values(1,2,0,0,0,0,2,'gate','eye-1','u1','0')");
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = new DatabaseSession(null, app, path).getDatabase();
        Cursor c = db.rawQuery("select status from user_eeye", null);
        c.moveToFirst();
        assertEquals(4, c.getInt(0));
        c.close();
    }

    /** An upgrade that fails, here on a table without the uuid column, leaves the file as it was for the next open. */
    @Test
    public void failedUpgradeIsLeftToTryAgain() {
        Application app = RuntimeEnvironment.getApplication();
        String path = new File(app.getFilesDir(), "no_uuid_eeye").getPath();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("create table user_eeye (id integer primary key autoincrement, type integer, origin integer, speed integer, dir integer, lat integer, lon integer, status integer, name text, eeye_uuid text, time text)");
        old.execSQL("insert into user_eeye(type,origin,speed,dir,lat,lon,status,name,eeye_uuid,time) values(1,2,0,0,0,0,1,'gate','eye-1','0')");
        old.setVersion(3);
        old.close();

        SQLiteDatabase db = new EeyeDbFileHelper(null, app, path).getDatabase();
        assertEquals(3, db.getVersion());
        Cursor c = db.rawQuery("select name from user_eeye", null);
        c.moveToFirst();
        assertEquals("gate", c.getString(0));
        c.close();
    }
}
