/*
 * Fetches, caches and parses gas station blocks for the map. parse wraps bytes it is given in a
 * GasStationTask, or with no bytes queues a download. download splits the response into blocks,
 * writes each to the shared TileFileStore and queues it for parsing. receiveData files each parsed
 * task in DataManager.dataCache and redraws every region. Level checks and task priorities use map
 * state only when DataManager.taskList holds exactly one region.
 */
package com.solvevel.android.maps;

import android.graphics.Point;
import android.util.Log;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.data.DownloadManager;
import com.solvevel.android.data.ParseManager;
import com.solvevel.android.location.CompactLocation;
import com.solvevel.android.location.SolvevelLocationManager;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.maps.datamanage.GasStationTask;
import com.solvevel.android.maps.datamanage.TileFileStore;
import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.net.DataInputReader;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class GasStationManager implements DownloadManager.DownloadListener,
		ParseManager.ParseCallback {

	/**
	 * The store is static, so only the first instance's path is used and later instances share it.
	 */
	public GasStationManager(String path) {
		if (gasStationCache == null) {
			gasStationCache = new TileFileStore(path + "/gasstation/");
		}
	}

	@Override
	public Object download(InputStream data, Object key, String addr) {
		try {
			if (data != null) {
				DataInputReader reader = new DataInputReader(data);
				short countBlocks = reader.readUnsignedByte();
				ArrayList<TileKey> alBlocks = new ArrayList<TileKey>();
				for (int c = 0; c < countBlocks; c++) {
					TileKey block = readTileInfo(reader);
					if (block == null) {
						throw new IOException("incomplete tile header");
					}
					alBlocks.add(block);
				}
				for (int i = 0; i < alBlocks.size(); i++) {
					TileKey block = alBlocks.get(i);
					byte[] blockData = new byte[block.flag];
					reader.readFully(blockData);
					gasStationCache.write(block, blockData, false);
					// Unless exactly one region is registered, blockLevel stays -2, and a block is
					// parsed only if its own level is -2.
					byte blockLevel = -2;
					List<DownloadRegion> disList = DataManager.taskList;
					if (disList.size() == 1) {
						DownloadRegion dis = disList.get(0);
						blockLevel = dis.currentParams.datalevel.level;
					}
					// Every block is written to disk first; it is parsed now only if the download
					// area covers it and it is at the displayed data level, otherwise its parse
					// task is removed.
					if (DataManager.isCoveredByDownload(block)
							&& blockLevel == block.level) {
						SolvevelManager.parseManger.addTask(blockData,
								(byte) 4, block,
								block.getRect2(), block.level,
								(byte) 1,
								ParseManager.TaskType.Remote, this);
					} else {
						SolvevelManager.parseManger.removeTask(block, this);
					}
				}
			} else {
				SolvevelManager.parseManger.removeTask(key, this);
			}
		} catch (Exception e) {
			PrintLog.e(TAG, Log.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Reads a 13-byte header: a skipped byte, the level, col and row as ints, the length in 2-byte
	 * units, and a skipped byte. A length of 150 means 300 bytes. On IOException null is
	 * returned.
	 */
	private TileKey readTileInfo(DataInputReader reader) {
		TileKey block = null;
		try {
			block = new TileKey();
			reader.readByte(); // 跳过
			block.level = reader.readByte();
			block.col = reader.readInt();
			block.row = reader.readInt();
			block.flag = reader.readUnsignedShort();
			block.flag *= 2;
			reader.readByte(); // 跳过
		} catch (IOException e) {
			PrintLog.e(TAG, Log.getStackTraceString(e));
			block = null;
		}
		return block;
	}

	@Override
	public Object parse(byte[] data, Object key) {
		GasStationTask blockData = null;
		TileKey block = (TileKey) key;
		if (data == null) {
			// The request string is a fixed prefix followed by the URL-encoded full block key.
			String url = "10010004blk=" + URLEncoder.encode(block.toFullKey());
			SolvevelManager.downloadManager.addTask(url,
					(byte) 4, block,
					block.getRect2(), block.level, (byte) 1, this);
		} else {
			blockData = new GasStationTask(block);
			blockData.setResult(data);
		}
		return blockData;
	}

	@Override
	public void receiveData(Object fromData, Object heyKey) {
		TileKey block = (TileKey) heyKey;
		if (fromData == null) {
			SolvevelManager.parseManger.removeTask(heyKey, this);
		} else {
			// The insert runs under DataManager.lock, which drawFrame holds while drawing; render
			// requests go out after the lock is released.
			DataManager.lock.lock();
			GasStationTask gasStation = (GasStationTask) fromData;
			try {
				DataManager.dataCache.addTask(block, gasStation);
				DataManager.downloadEnabled = true;
			} catch (Exception e) {
				PrintLog.e(TAG, Log.getStackTraceString(e));
			} finally {
				DataManager.lock.unlock();
			}
			List<DownloadRegion> rs = DataManager.taskList;
			for (DownloadRegion r : rs) {
				r.requestRender();
			}
		}
	}

	@Override
	public byte[] getDataFromSdcard(Object key) {
		TileKey block = (TileKey) key;
		byte[] blockData = null;
		try {
			blockData = gasStationCache.read(block);
		} catch (IOException e) {
			PrintLog.e(TAG, Log.getStackTraceString(e));
		}
		return blockData;
	}

	@Override
	public void downLoadSourceInfo(String addr, byte taskpriority, boolean taskType) {
	}

	@Override
	public int calcPriority(GeoRect rect, byte taskpriority, byte taskType) {
		int mPrority = 0;
		Point center = null;
		byte level = 1;
		GeoRect mapRect = null;
		int mapLength = 0;
		try {
			List<DownloadRegion> ll = DataManager.taskList;
			if (ll.size() == 1) {
				DownloadRegion mapRegion = ll.get(0);
				if (mapRegion != null && mapRegion.currentParams != null) {
					GeoPoint mapCenter = mapRegion.currentParams.geoCenter;
					center = new Point(mapCenter.longitude,
							mapCenter.latitude);
					if (mapRegion.currentParams.datalevel != null)
						level = mapRegion.currentParams.datalevel.level;

					mapRect = new GeoRect(mapRegion.currentParams.geoRect);
					// 地图显示区域的对角线距离
					mapLength = (int) GEOHelper.calcDistanceOnEarth(
							mapRect.getLeft(), mapRect.getBottom(),
							mapRect.getRight(), mapRect.getTop());
				}
			}
		} catch (Throwable th) {
			// If reading the region fails, there is no centre and the level is 1, so type 1 tasks
			// return -1.
			mapRect = null;
			level = 1;
			center = null;
		}
		Point location = null;
		CompactLocation l = SolvevelLocationManager.getLastKnownLocation();
		if (l != null)
			location = new Point(l.longitude, l.latitude);

		if (taskType == 1) {
			if (taskpriority != -1
					&& Math.abs(taskpriority - level) > 0)
				mPrority = -1;
			else if (center != null) {
				mPrority = (int) GEOHelper.calcDistanceOnEarth(
						rect.getLeft() / 2 + rect.getRight() / 2,
						rect.getBottom() / 2 + rect.getTop() / 2, center.x,
						center.y);
				if (mPrority > mapLength
						&& !rect.intersects(mapRect.getLeft(),
								mapRect.getTop(), mapRect.getRight(),
								mapRect.getBottom()) && !rect.contains(mapRect)
						&& !mapRect.contains(rect))
					mPrority = -1;
				else {
					if (taskpriority != -1) {
						mPrority = mPrority + 200000
								* Math.abs(taskpriority - level);
					}
				}
			} else
				mPrority = -1;
		} else if (taskType == 2) {
			if (location != null)
				mPrority = (int) GEOHelper.calcDistanceOnEarth(
						rect.getLeft() / 2 + rect.getRight() / 2,
						rect.getBottom() / 2 + rect.getTop() / 2, location.x,
						location.y);
			else
				mPrority = Integer.MAX_VALUE >> 1;
		}
		return mPrority;
	}

	private static final String TAG = "solvevel";
	public static TileFileStore gasStationCache = null;
}
