package com.solvevel.android.maps.offline;

/**
 * 下载任务类
 *
 */
public class DownloadTask {

	/** 下载的地区信息 */
	OfflineAreaInfo areaInfo;

	/** 接收下载流数据并处理 */
	OfflineDownloader.DownloadListener listener;
}
