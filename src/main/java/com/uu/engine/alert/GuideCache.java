/*
 * Keeps a local file cache of guide blocks keyed by grid cell, and fetches guide data for cells
 * through EEyeSearch. saveGuides appends each block's bytes behind a 4-byte length prefix.
 * loadGuides reads those records back in the same order, decodes each with
 * GuideCodec.readGuideBlock, and keeps only blocks whose cell is still in the caller's list,
 * removing that cell as it goes. The cells left in the list are the ones the cache could not
 * supply, and queryGuideData takes such a cell list. Failures while reading or writing delete the
 * cache file, so the next run starts from an empty one.
 */
package com.uu.engine.alert;

import com.solvevel.android.search.EEyeSearch;
import com.solvevel.android.search.ReturnResult;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.geo.SortOrder;
import com.uu.engine.model.ByteChunk;
import com.uu.engine.model.GridCell;
import com.uu.engine.model.TileEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public final class GuideCache {

    /**
     * Loading and saving both use this one file in the storage directory, so the records written
     * by saveGuides are the ones loadGuides reads.
     */
    private static File cacheFile() {
        return new File(StoragePaths.getEdbfDir() + File.separator + "eeye");
    }

    /**
     * Changes cells in place: each matched cell is removed, so on return cells holds only the
     * cells with no cached block, and a later block for a cell already matched is skipped. It
     * returns the blocks found so far even when reading fails.
     */
    public static ArrayList loadGuides(final ArrayList cells) {
        final ArrayList<TileEntry> found = new ArrayList<TileEntry>();
        final File cacheFile = cacheFile();
        // set when a record with an out-of-range size is met; the cache file is then deleted
        boolean corrupt = false;
        FileInputStream fileInputStream = null;
        try {
            if (!cacheFile.exists() || !cacheFile.canRead()) {
                // A missing or unreadable cache produces an empty file and an empty result.
                cacheFile.createNewFile();
            } else {
                final int total = (int) cacheFile.length();
                fileInputStream = new FileInputStream(cacheFile);
                int pos = 0;
                // each record: 4-byte length followed by the block bytes
                while (pos < total) {
                    final byte[] header = new byte[4];
                    fileInputStream.read(header);
                    pos += header.length;
                    final SortOrder order = SortOrder.HIGH_LOW;
                    int size;
                    if (header.length <= 0) {
                        size = 0;
                    } else if (order == SortOrder.HIGH_LOW) {
                        // The order is fixed to HIGH_LOW, so this branch runs and header[0] is the
                        // lowest byte. For example, bytes 0x10 0x27 0x00 0x00 give 0x2710 = 10000.
                        // This mirrors the prefix written by saveGuides.
                        size = header[0] & 0xFF | header[1] << 8 & 0xFF00 | header[2] << 16 & 0xFF0000
                                | header[3] << 24 & 0xFF000000;
                    } else {
                        size = header[0] << 24 & 0xFF000000 | header[1] << 16 & 0xFF0000 | header[2] << 8 & 0xFF00
                                | header[3] & 0xFF;
                    }
                    // Both bounds are exclusive: a size of 0, or of 100000 and above, marks the
                    // file corrupt, and only the 4 header bytes are then counted in pos.
                    if (size < maxRecordSize && size > minRecordSize) {
                        final byte[] data = new byte[size];
                        fileInputStream.read(data);
                        pos += size;
                        final ByteChunk chunk = new ByteChunk();
                        chunk.setOffset(0);
                        chunk.setData(data);
                        final TileEntry guideBlock = GuideCodec.readGuideBlock(chunk);
                        if (guideBlock != null) {
                            final GridCell cell = guideBlock.getCell();
                            int index;
                            // Linear search for the first listed cell that the block's cell
                            // matches.
                            for (index = 0; index < cells.size() && !cell.matches((GridCell) cells.get(index)); index++) {
                            }
                            if (index < cells.size()) {
                                found.add(guideBlock);
                                // Removing the matched cell means each cell is satisfied by at
                                // most one block.
                                cells.remove(index);
                            }
                        }
                    } else {
                        corrupt = true;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
            // Any exception discards the whole cache, not just the record being read.
            cacheFile.delete();
            return found;
        } catch (Throwable t) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
            // Errors other than exceptions are rethrown after closing the stream. The file is
            // deleted only if a bad size had already been seen.
            if (corrupt) {
                cacheFile.delete();
            }
            throw t;
        }
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (corrupt) {
            cacheFile.delete();
        }
        return found;
    }

    /**
     * Sends the x and y of every cell to EEyeSearch.GetGuideEEye as two parallel arrays; a null
     * cell leaves 0 in both slots. It returns true and stores the reply in byteChunk only when the
     * result code is 0 and the data is non-empty; otherwise byteChunk is left untouched.
     */
    public static boolean queryGuideData(final ArrayList cells, final ByteChunk byteChunk) {
        boolean found = false;
        byte[] data;
        if (cells != null && cells.size() > 0) {
            final int size = cells.size();
            final int[] xs = new int[size];
            final int[] ys = new int[size];
            for (int i = 0; i < cells.size(); ++i) {
                final GridCell cell = (GridCell)cells.get(i);
                if (cell != null) {
                    xs[i] = cell.getX();
                    ys[i] = cell.getY();
                }
            }
            final ReturnResult result = EEyeSearch.GetGuideEEye(xs, ys);
            if (result != null && result.code == 0 && result.data != null && result.data.length > 0) {
                data = result.data;
            } else {
                data = null;
            }
        } else {
            data = null;
        }
        if (data != null) {
            byteChunk.setData(data);
            found = true;
        }
        return found;
    }

    public static boolean saveGuides(final ArrayList blocks) {
        final File cacheFile = cacheFile();
        FileOutputStream fileOutputStream = null;
        try {
            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
            // The file is opened in append mode, so new records follow those already cached, and
            // loadGuides reads records that sit back to back.
            fileOutputStream = new FileOutputStream(cacheFile, true);
            for (int i = 0; i < blocks.size(); i++) {
                final byte[] data = ((TileEntry)blocks.get(i)).getBuffer().getData();
                final int length = data.length;
                final SortOrder order = SortOrder.HIGH_LOW;
                final byte[] header = new byte[4];
                // 4-byte length prefix of the record
                if (order == SortOrder.HIGH_LOW) {
                    // This writes the same little-endian prefix that loadGuides decodes: a length
                    // of 300 (0x12C) is written as 0x2C 0x01 0x00 0x00.
                    header[0] = (byte)(length & 0xFF);
                    header[1] = (byte)((0xFF00 & length) >> 8);
                    header[2] = (byte)((0xFF0000 & length) >> 16);
                    header[3] = (byte)((0xFF000000 & length) >> 24);
                }
                else {
                    header[0] = (byte)((0xFF000000 & length) >> 24);
                    header[1] = (byte)((0xFF0000 & length) >> 16);
                    header[2] = (byte)((0xFF00 & length) >> 8);
                    header[3] = (byte)(length & 0xFF);
                }
                fileOutputStream.write(header);
                fileOutputStream.write(data);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
            // A failed write can leave a partial record behind, so the cache is deleted and false
            // is returned.
            cacheFile.delete();
            return false;
        }
    }
    
    /**
     * Exclusive bounds on a record's length, checked in loadGuides.
     */
    private static int minRecordSize = 0;
    private static int maxRecordSize = 100000;

}
