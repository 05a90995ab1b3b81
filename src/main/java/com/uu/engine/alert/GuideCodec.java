/*
 * Decodes guide data from byte buffers in big-endian order. readGuideBlock cuts one block off a
 * ByteChunk: a 10-byte header holding the cell x, the cell y and a record count, followed by 14
 * bytes per record. It advances the chunk past that block, so blocks can be read one after
 * another. buildGuideSet walks the records in the copied block and turns each into a RankedPoi
 * grouped under the block's cell. readHeaderValue reads a separate 4-byte header and also moves
 * the chunk offset.
 */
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
     * Expects an entry from readGuideBlock, whose buffer offset 10 points at the first record and
     * whose version holds the record count. The count is not checked against the buffer length.
     */
    public static CellGroup buildGuideSet(final TileEntry entry) {
        final ByteChunk chunk = entry.getBuffer();
        int offset = chunk.getOffset();
        final byte[] data = chunk.getData();
        final CellGroup set = new CellGroup();
        final ArrayList<RankedPoi> pois = new ArrayList<RankedPoi>();
        // each record is 14 bytes: two ints, one short and four single bytes
        for (int i = 0; i < entry.getVersion(); ++i) {
            final RankedPoi poi = new RankedPoi();
            // The int at +4 is passed as the first GeoPoint argument and the int at +0 as the
            // second.
            poi.location = new GeoPoint(readInt(data, 4 + offset), readInt(data, 0 + offset));
            poi.setStatus(readShort(data, 8 + offset));
            poi.setKind(data[offset + 10]);
            poi.setRank(data[offset + 11]);
            poi.setSubRank(data[offset + 12]);
            poi.setFlag(data[offset + 13]);
            poi.setLevel(1);
            MarkerIconHelper.applyMarkerIcon(poi);
            pois.add(poi);
            offset += 14;
        }
        set.setCell(entry.getCell());
        set.setMembers(pois);
        return set;
    }

    /**
     * Returns null when fewer than 10 bytes remain or when the records would extend past the data.
     * For example, a count of 3 needs 3*14+10 = 52 bytes from the offset.
     */
    public static TileEntry readGuideBlock(final ByteChunk chunk) {
        TileEntry entry = new TileEntry();
        int offset = chunk.getOffset();
        final byte[] data = chunk.getData();
        final GridCell cell = new GridCell();
        if (data == null || data.length < 10 + offset) {
            entry = null;
        } else {
            cell.setX(readInt(data, 0 + offset));
            cell.setY(readInt(data, offset + 4));
            entry.setCell(cell);
            entry.setVersion(readShort(data, 8 + offset));
            // 10 header bytes followed by 14 bytes per record
            final int length = entry.getVersion() * 14 + 10;
            if (data.length < offset + length) {
                entry = null;
            } else {
                int count;
                try {
                    // A negative count read from the signed short gives a negative length; the
                    // allocation then throws and null is returned.
                    final byte[] block = new byte[length];
                    System.arraycopy(data, offset, block, 0, length);
                    final ByteChunk buffer = new ByteChunk();
                    buffer.setData(block);
                    buffer.setOffset(10);
                    entry.setBuffer(buffer);
                    count = entry.getVersion();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
                // Moves the caller's chunk just past this block. When null is returned, the offset
                // stays unchanged.
                chunk.setOffset(count * 14 + offset + 10);
            }
        }
        return entry;
    }

    private static short readShort(final byte[] bytes, final int offset) {
        // Big-endian: bytes 0x01 0x2C give 300. The result is signed, so 0xFF 0xFF gives -1.
        return (short)((short)((short)(bytes[offset] << 8) & 0xFF00) | (short)(bytes[offset + 1] & 0xFF));
    }

    /**
     * Returns the second short when the first is zero, otherwise 0, and skips the 4 bytes. With
     * fewer than 4 bytes left, it returns 0 and leaves the offset as it was.
     */
    public static int readHeaderValue(final ByteChunk chunk) {
        short value = 0;
        int offset = chunk.getOffset();
        final byte[] data = chunk.getData();
        if (data == null || data.length < offset + 4) {
            value = 0;
        } else {
            if (readShort(data, offset + 0) == 0) {
                value = readShort(data, offset + 2);
            }
            offset += 4;
        }
        chunk.setOffset(offset);
        return value;
    }

    private static int readInt(final byte[] bytes, final int offset) {
        // Combines two big-endian shorts, high one first; masking the low one keeps its sign from
        // spilling into the upper half.
        return (readShort(bytes, offset) << 16) & 0xFFFF0000 | (readShort(bytes, offset + 2) & 0xFFFF);
    }
}
