package com.uu.engine.user.track;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.track.db.TrackStore;
import com.uu.model.PoiRecord;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** The user's recorded tracks, kept in a track_point file. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class TrackStoreTest {

    @Test
    public void versionTwoTracksWithoutPointUrlSurviveTheUpgrade() {
        ArrayList<PoiRecord> tracks = upgraded("old", String.valueOf(System.currentTimeMillis() / 1000));

        assertEquals(1, tracks.size());
        assertEquals("Home run", tracks.get(0).getName());
    }

    @Test
    public void aStartTimeKeptInThousandsOfSecondsIsScaledOnTheUpgrade() {
        long start = System.currentTimeMillis() / 1000 - 3600;
        ArrayList<PoiRecord> tracks = upgraded("old2", String.valueOf(start / 1000.0));

        assertEquals(start, tracks.get(0).getStartTime(), 1.0);
    }

    /** One track with the given start time in a version 2 track file, as listed after the upgrade. */
    private static ArrayList<PoiRecord> upgraded(String dir, String stime) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GlobalApplication.appContext = RuntimeEnvironment.getApplication();
        File file = new File(StoragePaths.getEdbfDir(), dir + "/track_point");
        file.getParentFile().mkdirs();
        file.delete();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The track table as before point_url was added.
        old.execSQL("create table trackdat(id TEXT, ctime BIGINT, status integer, distance integer, count integer, name TEXT,"
                + " stime double, loc TEXT)");
        old.execSQL("create table update_time (id integer primary key autoincrement,time text,type integer)");
        old.execSQL("insert into trackdat(id,ctime,status,distance,count,name,stime,loc) values('t1',1000,2,500,1,'Home run',"
                + stime + ",'1163900000,399000000,5;')");
        old.setVersion(2);
        old.close();

        TrackStore store = new TrackStore(file.getPath(), "");
        store.openDatabase();
        ArrayList<PoiRecord> tracks = store.listTracks();
        store.closeDatabase();
        return tracks;
    }
}
