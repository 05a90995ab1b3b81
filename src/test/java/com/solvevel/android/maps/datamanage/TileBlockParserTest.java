package com.solvevel.android.maps.datamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

/** A tile block's index entries name their layer type in one unsigned byte. */
public class TileBlockParserTest {

    @Test
    public void anEntryOfTypeByte255IsSkipped() {
        // one entry: type 0xff, offset 0, no records; total length 0; the entry's 2 bytes
        byte[] block = {1, (byte) 0xff, 0, 0, 0, 0, 0, 0, 0, 0};
        TileBlockParser parser = new TileBlockParser();
        parser.parseBlock(new DataInputStream(new ByteArrayInputStream(block)), null, null);
        assertTrue(parser.dataList.isEmpty());
    }

    /** Threads asking for the same new tiles at once get one cache entry per tile. */
    @Test
    public void tilesAskedForAtOnceAreCachedOnce() throws Exception {
        final DataCache cache = new DataCache();
        ExecutorService pool = Executors.newFixedThreadPool(8);
        List<Future<Object>> runs = new ArrayList<Future<Object>>();
        for (int t = 0; t < 8; t++) {
            runs.add(pool.submit(new Callable<Object>() {
                public Object call() throws Exception {
                    for (int col = 0; col < 1000; col++) {
                        TileKey key = new TileKey();
                        key.col = col;
                        cache.findOrCreate(key);
                    }
                    return null;
                }
            }));
        }
        for (Future<Object> run : runs) {
            run.get();
        }
        pool.shutdown();
        assertEquals(1000, cache.entries.size());
    }
}
