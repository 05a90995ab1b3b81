/*
 * Supplies the parsed list of offline areas. It fetches the list from the server when the
 * requested version is newer than the stored one, and otherwise reads the cached JSON file. A
 * remote result is written to the local file, and its version recorded in the config store, only
 * when it parses. needsUpdate sets the version field that fetchRemote then downloads, so
 * fetchRemote depends on needsUpdate having run first.
 */
package com.solvevel.android.maps.offline;

import android.util.Log;

import com.solvevel.android.log.PrintLog;

/**
 * 离线管理类，管理离线信息
 *
 */
public class OfflineInfoManager {
	/** 离线管理信息版本号 */
	private int version = 0;

	/** 离线数据数据库 */
	private OfflineConfigDb store;
	/** 离线信息解析器 */
	private OfflineInfoParser parser;
	/** 从远程获取数据 */
	private MetaDataFetcher remote;
	private VpmiFileStore local;

	private OfflineManageInfo info;

	public OfflineInfoManager(String dirName) {
		store = new OfflineConfigDb(dirName);
		parser = new OfflineInfoParser();
		remote = new MetaDataFetcher();
		local = new VpmiFileStore(dirName);
	}

	/**
	 * 获取离线信息，如果需要更新，则从远程服务器获取数据
	 * 
	 */
	public OfflineManageInfo getManageInfo(int version) {
		// If the remote fetch fails, the info already held or the local copy is used instead.
		if (needsUpdate(version)) {
			OfflineManageInfo fetched = fetchRemote();
			if (fetched != null) {
				info = fetched;
			}
		}
		// Once info is held, later calls that need no update return it without reading the file
		// again.
		if (info == null) {
			info = loadLocal();
		}

		return info;
	}

	public int getDataVersion() {
		store.open(false);
		try {
			return store.getInt("data_version");
		} finally {
			store.close();
		}
	}

	public void setDataVersion(int version) {
		store.open(true);
		store.putInt("data_version", version);
		store.close();
	}

	public int getManageInfoVersion() {
		store.open(false);
		try {
			return store.getInt("manage_info_version");
		} finally {
			store.close();
		}
	}

	/**
	 * 从远程服务器更新数据,并进行数据存储
	 * 
	 */
	private OfflineManageInfo fetchRemote() {
		OfflineManageInfo info = null;
		
		// 下载json文件
		String json = remote.fetch(version);
		if (json != null) {
			info = parser.parse(json);
			if (info != null) {
				try {
					// 将json文件存入本地
					local.writeText(json);

					store.open(true);
					// The version is recorded only after the JSON is written, so a failed write
					// keeps the old version and a later call fetches again.
					store.putInt("manage_info_version", this.version);
					store.close();
				} catch (Exception e) {
					PrintLog.e("solvevel", Log.getStackTraceString(e));
				}
			}
		}
		
		
		return info;
	}

	/**
	 * 从本地读取离线数据信息
	 * 
	 */
	private OfflineManageInfo loadLocal() {
		OfflineManageInfo info = null;
		try {
			String json = local.readText();

			// 解析对应json格式的字符串
			info = parser.parse(json);
			if (info == null) {
				// Local text that fails to parse leads to a download of the current version, while
				// an exception from readText ends with null.
				info = fetchRemote();
			}
		} catch (Exception e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}

		return info;
	}

	/**
	 * 判断是否需要从远程服务器更新数据
	 * 
	 */
	private boolean needsUpdate(int version) {
		boolean result = true;
		
		store.open(true);
		this.version = store.getInt("manage_info_version");
		store.close();
		
		// Example: stored 3 and requested 5 sets version to 5 and returns true, while requested 3
		// keeps version 3 and returns false.
		if (this.version < version) {
			this.version = version;
		} else {
			result = false;
		}

		return result;
	}

}
