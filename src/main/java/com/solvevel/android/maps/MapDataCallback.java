/*
 * Connects the download and parse managers for tile blocks. When parse gets no bytes for a tile,
 * it queues a download. download reads a batch response, writes each body to the static file
 * store, and queues parsing only for covered tiles at the displayed level. receiveData puts parsed
 * blocks into DataManager's cache under its lock and asks every region to render; calcPriority
 * ranks or rejects requests.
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
import com.solvevel.android.maps.datamanage.ElectronicEyeManage;
import com.solvevel.android.maps.datamanage.TileFileStore;
import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.net.DataInputReader;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图数据回调对象
 */
public class MapDataCallback implements DownloadManager.DownloadListener, ParseManager.ParseCallback { 
	/** 缓存 */
	public static TileFileStore tileCache; 
	/**
	 * 构造线上线下数据处理类
	 * 
	 * @param rootPath
	 *            地图根路径
	 */
	public MapDataCallback(String rootPath) {
		// The file store is static and built only by the first instance; roots passed to later
		// instances are not used.
		if (tileCache == null) {
			tileCache = new TileFileStore(rootPath + "/eleceye/");
		}
	}
	/**
	 * 下载数据完成时回调
	 */
	@Override
	public Object download(InputStream inputStream, Object objTag, String sEncode) {
		try {
			if (null != inputStream) {
				// The response holds a short block count, then that many headers, then the bodies
				// in header order, so every header is read before any body.
				DataInputReader reader = new DataInputReader(inputStream);
				
				short count = reader.readShort();//读取块数量
				List<TileKey> keysBlocks = new ArrayList<TileKey>();
				// 读取头部信息内容
				for (int i = 0; i < count; i++) {
					TileKey header = readTileHeader(reader);
					// One unreadable header ends the whole batch: nothing is written, parsed or
					// removed.
					if (header == null) {
						return null;
					}
					keysBlocks.add(header);
				}
				
				// 处理数据内容写入缓存
				for (int i = 0; i < keysBlocks.size(); i++) {
					TileKey key = keysBlocks.get(i);
					// key.flag holds the body length in bytes, as set by readTileHeader.
					byte[] bs = readTileData(reader, key.flag);
					
					// 写到sdcard文件缓存中
					tileCache.write(key, bs, false);
					
					// 当前显示级别
					byte level = -2;
					// The display level comes from the single download region; with zero or
					// several regions the comparison uses -2.
					if (DataManager.taskList.size() == 1) {
						level = DataManager.taskList
								.get(0).currentParams.datalevel.level;
					}
					// 只对当前显示级别进行解析
					if (DataManager.isCoveredByDownload(key) && level == key.level) {
						// 添加解析任务
						SolvevelManager.parseManger.addTask(bs,
								(byte) 3, key, key.getRect2(),
								key.level, (byte) 1,
								ParseManager.TaskType.Remote, this);
					} else {
						// Keys that are not covered or not at the displayed level have their parse
						// task removed.
						SolvevelManager.parseManger.removeTask(key, this);
					}
				}
			} else {
				// A null stream means no data arrived, so the task for its tag is dropped.
				SolvevelManager.parseManger.removeTask(objTag, this);
			}
		} catch (Exception e) {
			// Any failure, such as a negative length, is logged and the rest of the batch is
			// abandoned.
			PrintLog.e("tilekit", Log.getStackTraceString(e));
		}
		return null;
	}
	/**
	 * 按数据实际到达的长度分段读取瓦块内容
	 * 
	 * @param reader
	 *            数据流
	 * @param length
	 *            头部声明的长度
	 * @return 瓦块数据
	 */
	private static byte[] readTileData(DataInputReader reader, int length) throws IOException {
		// A negative length throws, and download catches it; a zero length returns an empty array
		// without reading.
		if (length < 0) {
			throw new IOException("Invalid tile length: " + length);
		}
		// Bodies are read in pieces of at most 8192 bytes, with a smaller last piece: a length of
		// 20000 reads 8192, 8192, then 3616.
		int chunkSize = Math.min(length, 8192);
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = length;
		while (remaining > 0) {
			int n = Math.min(remaining, chunk.length);
			if (n != chunk.length) {
				chunk = new byte[n];
			}
			reader.readFully(chunk);
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
	/**
	 * 读取头部信息
	 * 
	 * @param data
	 *            数据流
	 * @return 瓦块key
	 */
	private TileKey readTileHeader(DataInputReader data) {
		TileKey info = null;
		try {
			info = new TileKey();
			// Header layout: one skipped byte, level byte, col int, row int, an unsigned short,
			// then one trailing skipped byte.
			data.readByte();
			info.level = data.readByte();
			info.col = data.readInt();
			info.row = data.readInt();
			// The short is doubled to give the body length, so 1500 means 3000 bytes and lengths
			// range from 0 to 131070.
			info.flag = data.readUnsignedShort() * 2;
			data.readByte();
		} catch (IOException e) {
			PrintLog.e("tilekit", Log.getStackTraceString(e));
			info = null;
		}
		return info;
	}
	/**
	 * 解析数据
	 * 
	 * @param data
	 *            数据流
	 * @return 解析后的数据块，无数据时为null
	 */
	@Override
	public Object parse(byte[] data, Object objTag) {
		TileKey key = (TileKey) objTag;
		ElectronicEyeManage block = null;
		// With no bytes, a download request is built from a fixed prefix and the URL-encoded full
		// key, using the same type and rect as parse tasks; the method then returns null.
		if (data == null) {
			// 构建下载请求
			String url = "10010003" + "blk="
					+ URLEncoder.encode(key.toFullKey());
			SolvevelManager.downloadManager.addTask(url,
					(byte) 3, key, key.getRect2(), key.level,
					(byte) 1, this);
		} else {
			block = new ElectronicEyeManage(key);
			block.parse(data);
		}
		return block;
	}
	/**
	 * 接收数据
	 */
	@Override
	public void receiveData(Object data, Object objTag) {
		TileKey key = (TileKey) objTag;
		// A null result drops the parse task.
		if (data == null) {
			SolvevelManager.parseManger.removeTask(objTag, this);
		} else {
			// The cache insert and the download flag change happen together under
			// DataManager.lock; rendering is requested after the lock is released.
			DataManager.lock.lock();//获得重入锁
			ElectronicEyeManage info = (ElectronicEyeManage) data;// 电子眼
			try {
				DataManager.dataCache.addTask(key, info);
				DataManager.downloadEnabled = true;
			} catch (Exception e) {
				PrintLog.e("tilekit", Log.getStackTraceString(e));
			} finally {
				DataManager.lock.unlock();
			}
			
			List<DownloadRegion> regions = DataManager.taskList;
			// 刷新下载区域显示
			for (DownloadRegion region : regions) {
				region.requestRender();
			}
		}
	}
	/**
	 * 获取Sd卡数据
	 */
	@Override
	public byte[] getDataFromSdcard(Object objTag) {
		TileKey key = (TileKey) objTag;
		try {
			
			// A read error is logged and treated like a cache miss, returning null.
			return tileCache.read(key);
		} catch (IOException e) {
			PrintLog.e("tilekit", Log.getStackTraceString(e));
		}
		return null;
	}
	/**
	 * 计算请求的优先级，-1表示不处理
	 */
	@Override
	public int calcPriority(GeoRect rect, byte level, byte resType) {
		// Returns a distance used as the priority, or -1 for requests to skip; a reference region
		// is used only when exactly one download region exists.
		int dist = 0;

		Point geoCenter = null;
		int geoDist = 0;
		byte geoLevel = 1;
		GeoRect geoRect = null;
		try {
			List<DownloadRegion> regions = DataManager.taskList;
			if (regions.size() == 1) {
				DownloadRegion r = regions.get(0);
				if (r.currentParams != null) {
					GeoPoint cent = r.currentParams.geoCenter;
					geoCenter = new Point(cent.longitude, cent.latitude);
					if (r.currentParams.datalevel != null) {
						geoLevel = r.currentParams.datalevel.level;
					} else {
						geoLevel = 1;
					}
					geoRect = new GeoRect(r.currentParams.geoRect);
					// geoDist is the distance across the region rectangle, from its bottom-left to
					// its top-right corner.
					geoDist = (int) GEOHelper.calcDistanceOnEarth(geoRect
							.getLeft(), geoRect.getBottom(), geoRect.getRight(),
							geoRect.getTop());
				}
			}
		} catch (Throwable e) {
			// Any failure reading the region falls back to no centre, which makes every resType 1
			// request return -1.
			geoCenter = null;
			geoLevel = 1;
			geoRect = null;
		}

		CompactLocation l = SolvevelLocationManager.getLastKnownLocation();
		Point location = null;
		if (l != null) {
			location = new Point(l.longitude, l.latitude);
		}

		if (resType == 1) {
			// resType 1 needs the request level to match the displayed level unless the level is
			// -1.
			if (level != -1 && (Math.abs(level - geoLevel) > 0)) {
				dist = -1;
			} else {
				if (geoCenter != null) {
					// Halving each edge before adding finds the centre without overflowing the int
					// sum of two edges.
					dist = (int) GEOHelper
							.calcDistanceOnEarth(
									rect.getLeft() / 2 + rect.getRight() / 2,
									rect.getBottom() / 2 + rect.getTop() / 2,
									geoCenter.x, geoCenter.y);
					// A rect whose centre is farther away than the region's diagonal, and which
					// neither overlaps, contains nor lies inside the region, is skipped.
					if ((dist > geoDist
							&& !rect
									.intersects(geoRect.getLeft(), geoRect
											.getTop(), geoRect.getRight(),
											geoRect.getBottom())
							&& !rect.contains(geoRect) && !geoRect
							.contains(rect))) {
						dist = -1;
					} else if (level != -1) {
						dist += 200000 * (Math.abs(level - geoLevel));
					}
				} else {
					dist = -1;
				}
			}
		} else if (resType == 2) {
			if (location != null) {
				// resType 2 ranks by distance from the last known location.
				dist = (int) GEOHelper
						.calcDistanceOnEarth(
								rect.getLeft() / 2 + rect.getRight() / 2,
								rect.getBottom() / 2 + rect.getTop() / 2,
								location.x, location.y);
			} else {
				// Without a known location the request gets the constant 1073741823 instead of a
				// distance.
				dist = 1073741823;
			}
		}

		// Any resType other than 1 or 2 returns 0.
		return dist;
	}
	/**
	 * Download source notifications are accepted and ignored.
	 */
	@Override
	public void downLoadSourceInfo(String url, byte resType,
			boolean downloadFinished) {
	}
}
