package com.solvevel.android.maps.datamanage;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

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
}
