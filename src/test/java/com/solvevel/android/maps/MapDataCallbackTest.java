package com.solvevel.android.maps;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.solvevel.android.maps.datamanage.TileKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;

/** E-eye tiles downloaded by the map go into its disk cache. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class MapDataCallbackTest {

    /** A download broken off inside a tile header leaves no tile in the cache. */
    @Test
    public void brokenDownloadCachesNoTile() {
        MapDataCallback callback = new MapDataCallback(RuntimeEnvironment.getApplication().getFilesDir().getPath());
        // One tile: a skipped byte, level 5, col 7, row 3; the length and the rest never arrive.
        byte[] data = {0, 1, 0, 5, 0, 0, 0, 7, 0, 0, 0, 3};
        callback.download(new ByteArrayInputStream(data), null, null);
        TileKey key = new TileKey();
        key.level = 5;
        key.col = 7;
        key.row = 3;
        assertFalse(MapDataCallback.tileCache.exists(key));
    }
}
