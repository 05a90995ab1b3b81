/*
 * Reads one tile's bytes by asking OfflineDataManager2 for the index blocks that cover the key,
 * then decoding each block's file in turn until one gives data. Reads run under the shared read
 * lock, so several threads may load tiles at the same time.
 */
package com.solvevel.android.maps.offline;

import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.search.beans.SolveVelInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 离线图块提供类
 *
 */
public class OfflineTileSource {

	/** 控制并发读的同步锁 */
	private ReadWriteLock lock = new ReentrantReadWriteLock();
	/** 离线图块解码器 */
	private TileDecoder decoder = new TileDecoder();
	private OfflineDataManager2 index;

	public OfflineTileSource(OfflineDataManager2 manage) {
		index = manage;
	}

	/**
	 * 加载指定位置的图块
	 * 
	 * @param key 图块坐标
	 * @return 图块内容
	 */
	public byte[] readTile(TileKey key) {
		// 同时可以多线程加载tile，使用读写锁
		lock.readLock().lock();

		try {
			List<OfflineBlockInfo> tasks = index.getTasks(key);
			if (tasks == null || tasks.isEmpty()) {
				return null;
			}

			for (OfflineBlockInfo block : tasks) {
				// The block name is the data file path that OfflineIndexCache set when it read the
				// index.
				OfflineDataFile file = OfflineDataFile.getInstance(block.getName());
				// 打开磁盘文件通道，准备读取文件
				file.open(2);
				InputStream in = file.openInputStream();
				// A file that gives no stream is closed and skipped so the next covering block can
				// be tried.
				if (in == null) {
					file.close();
					continue;
				}
				SolveVelInputStream stream = new SolveVelInputStream(in);
				
				try {
					byte[] data = decoder.decodeTile(stream, block, key);
					// An empty array, meaning the tile has no content in this file, is also
					// returned at once, while null or an exception moves on to the next block.
					if (data != null) {
						return data;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					file.close();
				}
			}

		} finally {
			lock.readLock().unlock();
		}

		return null;
	}
}
