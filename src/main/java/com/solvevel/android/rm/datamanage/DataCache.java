/*
 * Stores and loads road-network tile bytes in a SqlMapStore rooted at a "mm" subdirectory of the
 * given path, keyed by each tile's prefixed key. loadTile reads the stored bytes through a
 * RecordParser to rebuild the tile's links and junctions. saveTile writes raw bytes under the same
 * key, and clear deletes the files under the base path.
 */
package com.solvevel.android.rm.datamanage;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.rm.datamanage.tile.RecordParser;
import com.solvevel.android.util.DirectoryCacheLayout;
import com.solvevel.android.util.IoUtils;
import com.solvevel.android.util.SqlMapStore;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 数据缓存
 */
public class DataCache {
	/** SqlMapStore对象 */
	private final SqlMapStore cache;
	/** 基础路径 */
	private String basePath;

	/**
	 * 构造函数
	 * 
	 * @param directory
	 *            缓存路径根目录
	 */
	public DataCache(String directory) {
		// 构建缓存路径
		directory += "/mm/";
		// basePath keeps the appended "/mm/" suffix, so the store layout and clear() both work on
		// the same directory.
		this.basePath = directory;
		cache = new SqlMapStore(new DirectoryCacheLayout(basePath));
	}

	/**
	 * 加载瓦片
	 * 
	 * @param tile
	 *            MapBlock对象
	 * @return RecordParser对象
	 */
	public RecordParser loadTile(MapBlock tile) {
		RecordParser parser = null;
		ByteArrayInputStream bais = null;
		DataInputStream stream = null;
		try {
			parser = new RecordParser(tile);
			// 获取瓦片编号
			String key = tile.prefixedKey();
			// 获取预存结果
			byte[] bytes = null;
			bytes = cache.load(key);
			if (bytes == null) {
				// A missing entry returns null before any stream is opened; the finally block
				// still runs with both streams null.
				return null;
			}
			// 解析瓦片
			if (bytes.length > 0) {
				// A zero-length entry skips parsing, so the returned parser holds no links or
				// sections.
				bais = new ByteArrayInputStream(bytes);
				stream = new DataInputStream(bais);
				parser.read(stream);
			}
		} catch (Throwable e) {
			// Any Throwable, including runtime errors raised while parsing, is logged and makes
			// the result null.
			PrintLog.e("solvevel", Log.getStackTraceString(e));
			parser = null;
		} finally {
			// 关闭DataInputStream对象和ByteArrayInputStream对象
			IoUtils.close(bais, stream);
		}
		return parser;
	}

	/**
	 * 保存瓦片
	 * 
	 * @param tile
	 *            MapBlock对象
	 * @param buffer
	 *            缓存数据
	 * @param temporary
	 *            缓存类型
	 * @throws Exception
	 */
	public void saveTile(MapBlock tile, byte[] buffer, boolean temporary)
			throws Exception {
		cache.save(tile.prefixedKey(), buffer, temporary);
	}

	public void clear() {
		cache.deleteFiles(this.basePath);
	}
}
