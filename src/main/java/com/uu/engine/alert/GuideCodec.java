package com.uu.engine.alert;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.model.ByteChunk;
import com.uu.engine.model.CellGroup;
import com.uu.engine.model.GridCell;
import com.uu.engine.model.TileEntry;
import com.uu.model.RankedPoi;
import com.uu.uueeye.state.MarkerIconHelper;

import java.util.ArrayList;

public final class GuideCodec {
    /**
     * The loop runs getVersion() times, which holds the record count read from the header. No
     * bounds check is made here, so the buffer must hold at least that many 14-byte records, as
     * readGuideBlock ensures.
     */
    public static CellGroup buildGuideSet(final TileEntry entry) {
        final ByteChunk chunk = entry.getBuffer();
        int n = chunk.getOffset();
        final byte[] data = chunk.getData();
        final CellGroup set = new CellGroup();
        final ArrayList<RankedPoi> list = new ArrayList<RankedPoi>();
        // each record is 14 bytes: two ints, one short and four single bytes
        for (int i = 0; i < entry.getVersion(); ++i) {
            final RankedPoi poi = new RankedPoi();
            // The int at record offset 4 is passed first and the int at offset 0 second.
            poi.location = new GeoPoint(readInt(data, 4 + n), readInt(data, 0 + n));
            poi.setStatus(readShort(data, 8 + n));
            poi.setKind(data[n + 10]);
            poi.setRank(data[n + 11]);
            poi.setSubRank(data[n + 12]);
            poi.setFlag(data[n + 13]);
            poi.setLevel(1);
            MarkerIconHelper.applyMarkerIcon(poi);
            list.add(poi);
            n += 14;
        }
        set.setCell(entry.getCell());
        set.setMembers(list);
        return set;
    }

    /**
     * A block is a 10-byte header (x int, y int, record-count short) followed by 14 bytes per
     * record. It returns null when the data is too short for either part.
     */
    public static TileEntry readGuideBlock(final ByteChunk chunk) {
        TileEntry entry = new TileEntry();
        int n = chunk.getOffset();
        final byte[] data = chunk.getData();
        final GridCell cell = new GridCell();
        if (data == null || data.length < 10 + n) {
            entry = null;
        } else {
            cell.setX(readInt(data, 0 + n));
            cell.setY(readInt(data, n + 4));
            entry.setCell(cell);
            entry.setVersion(readShort(data, 8 + n));
            // 10 header bytes followed by 14 bytes per record
            final int n2 = entry.getVersion() * 14 + 10;
            if (data.length < n + n2) {
                entry = null;
            } else {
                int count;
                try {
                    final byte[] array = new byte[n2];
                    System.arraycopy(data, n, array, 0, n2);
                    final ByteChunk buffer = new ByteChunk();
                    buffer.setData(array);
                    // The copy keeps the header, so offset 10 puts buildGuideSet on the first
                    // record.
                    buffer.setOffset(10);
                    entry.setBuffer(buffer);
                    count = entry.getVersion();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
                // This advances the caller's chunk past the whole block, so the next call reads
                // the following block.
                chunk.setOffset(count * 14 + n + 10);
            }
        }
        return entry;
    }

    /**
     * Reads a big-endian signed short. For example, bytes 0x01 0x02 give 258.
     */
    private static short readShort(final byte[] array, final int n) {
        return (short)((short)((short)(array[n] << 8) & 0xFF00) | (short)(array[n + 1] & 0xFF));
    }

    /**
     * Returns the second short only when the first is 0, and 0 otherwise. The offset moves 4 bytes
     * whenever 4 bytes exist, even when the first short is not 0. On short data the offset stays
     * unchanged.
     */
    public static int readHeaderValue(final ByteChunk chunk) {
        short short1 = 0;
        int n = chunk.getOffset();
        final byte[] data = chunk.getData();
        if (data == null || data.length < n + 4) {
            short1 = 0;
        } else {
            if (readShort(data, n + 0) == 0) {
                short1 = readShort(data, n + 2);
            }
            n += 4;
        }
        chunk.setOffset(n);
        return short1;
    }

    private static int readInt(final byte[] array, final int n) {
        // Masking the low short with 0xFFFF stops its sign from spreading into the high half.
        return (readShort(array, n) << 16) & 0xFFFF0000 | (readShort(array, n + 2) & 0xFFFF);
    }
}
