/*
 * Holds the block index records read from offline data files in memory and finds the records that
 * cover a tile key. loadFiles rebuilds the main list and marks the cache loaded. queueFile reads
 * one more file into a pending list, which is added to the main list at the next query. Every list
 * change happens under one reentrant lock, and queries and removals do nothing before the first
 * loadFiles.
 */
package com.solvevel.android.maps.offline;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.maps.datamanage.TileKey;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 离线图数据索引缓存
 *
 */
public class OfflineIndexCache {
    private boolean loaded = false;

    private OfflineBlockReader index = new OfflineBlockReader();
    //已加载的主索引列表
    private List<OfflineBlockInfo> records = new ArrayList<OfflineBlockInfo>();
	//需合加到主列表中的元素索引
	private List<OfflineBlockInfo> pending = new ArrayList<OfflineBlockInfo>();
	
	//用来合并数据，若加锁成功，则可以顺利合并数据
    private Lock lock = new ReentrantLock();

    /**
     * 加载多个vpd的索引
     * 
     */
    public void loadFiles(List<OfflineDataFile> files) {
        lock.lock();
        try {
            // Clearing first means a reload replaces all earlier records, while pending entries
            // stay and are merged at the next query.
            records.clear();
            if (files != null) {
                for (OfflineDataFile file : files) {
                    readFile(file, records);
                }
            }
            loaded = true;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 将离线vpd地图插入到pending队列里
     * 
     */
    public boolean queueFile(OfflineDataFile file) {
        lock.lock();
        try {
            return readFile(file, pending);
        } finally {
            lock.unlock();
        }
    }

    private boolean readFile(OfflineDataFile src, List<OfflineBlockInfo> dest) {
        // The finally block closes the file on every exit path, including the early returns.
        src.open(2);
        try {
            InputStream is = src.openInputStream();
            if (is == null) {
                return false;
            }

            DataInputStream dis = new DataInputStream(is);
            List<OfflineBlockInfo> blocks = index.readBlocks(dis);
            if (blocks == null || blocks.isEmpty()) {
                // A file with no blocks still counts as read, and only a missing stream or an
                // exception returns false.
                return true;
            }

            // 将文件路径设置给每个block，这样block才有了详细的名字路径，用于数据查询
            for (OfflineBlockInfo block : blocks) {
                // Each block keeps its file's path, which OfflineTileSource later uses to reopen
                // the file for tile data.
                block.setName(src.getPath());
            }

            dest.addAll(blocks);
            return true;
        } catch (Exception e) {
        	PrintLog.e("solvevel", Log.getStackTraceString(e));
        } finally {
            src.close();
        }
        return false;
    }

    /**
     * 删除给定名字的离线vpd索引
     * 
     */
    public void removeRecord(String name) {
        // Before the first loadFiles there are no records, so the call returns at once.
        if (!loaded) { return; }

        lock.lock();
        try {
            Iterator<OfflineBlockInfo> it = records.iterator();
            while (it.hasNext()) {
                OfflineBlockInfo block = it.next();
                if (block.equals(name)) {
                    it.remove();
                }
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * 查询相交的所有的离线离线索引（多层次，多地图）
     * 
     */
    public List<OfflineBlockInfo> queryRecords(TileKey key) {
        // Before loadFiles this returns null rather than an empty list, so callers must handle
        // both.
        if (!loaded) { return null; }

        List<OfflineBlockInfo> res = new ArrayList<OfflineBlockInfo>();
        lock.lock();
        try {
            // tryLock succeeds here because this thread already holds the reentrant lock, so
            // pending blocks are part of this same query's results.
            mergePending();

            for (OfflineBlockInfo block : this.records) {
                // A block matches when getDataLength equals the level, the column lies within
                // getOffset..getHeight and the row within getWidth..getDepth, all bounds
                // inclusive. For example, a block spanning columns 10 to 20 matches col 10 and col
                // 20 but not col 21.
                if (block.getDataLength() == key.level && block.getHeight() >= key.col && block.getOffset() <= key.col 
                        && block.getDepth() >= key.row && block.getWidth() <= key.row) {
                    res.add(block);
                }
            }
        } finally {
            lock.unlock();
        }

        return res;
    }

    private void mergePending() {
        if (pending.isEmpty()) { return; }
        if (lock.tryLock()) {
            try {
                records.addAll(pending);
                pending.clear();
            } finally {
                lock.unlock();
            }
        }
    }
}
