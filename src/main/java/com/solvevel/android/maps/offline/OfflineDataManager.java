/*
 * Front end for offline map packages that holds the package store, a tile source reading from that
 * store and a download queue. Each area download request becomes a DownloadTask whose
 * DownloadObserver writes the arriving bytes into the area's OfflineDataFile. The observer checks
 * for deletion and pause before starting and on every chunk, and reports progress in steps of
 * about one percent of the total size. On completion it hands the store a file whose length
 * matches the total. Area status and saved size are updated both by the request methods and by the
 * observer.
 */
package com.solvevel.android.maps.offline;

import java.io.File;

public class OfflineDataManager
{
    private IOfflineListener listener = null;
    private OfflineTileSource dataProvider = null;
    private OfflineDownloader downloadQueue = null;
	private String dataPath;
	private OfflineDataManager2 store;

	public OfflineDataManager(String mapDataPath)
	{
		downloadQueue = new OfflineDownloader();
		createDataDir(mapDataPath);

        // The store is built after createDataDir, which sets dataPath to the viewpacket subfolder
        // that the store uses.
        store = new OfflineDataManager2(dataPath);
        dataProvider = new OfflineTileSource(store);
	}

    public void initVersion(int version)
    {
        store.updateAsync(version);
    }

	private void createDataDir(String mapDataPath)
	{
		dataPath = mapDataPath + "/viewpacket";
		File file = new File(dataPath);
		if (!file.exists())
		{
			file.mkdirs();
		}
	}

	public OfflineTileSource getDataProvider()
	{
		return dataProvider;
	}

    public int getVersionCode()
    {
        return store.getVersion();
    }

    /**
     * 初始化离线包文件索引
     * 
     * @param listener 离线包业务监听器
     */
    public void initManageInfo(int version, IOfflineListener listener)
	{
		// The listener must be set here before downloads are queued, because each DownloadObserver
		// copies the field when its task is created and earlier tasks keep null.
		this.listener = listener;

        downloadQueue.setVersion(version);
		store.update(version);
	}

	/**
	 * 获取离线包文件管理信息
	 * 
	 * @return 离线包文件管理信息
	 */
	public OfflineManageInfo getOfflineManageInfo()
	{
		return store.getManageInfo();
	}

	/**
	 * 获取离线包文件管理信息
	 * 
	 * @return 离线包文件管理信息
	 */
	public OfflineManageInfo getDownloadingOfflineManageInfo()
	{
		return store.getTempManageInfo();
	}

	public OfflineManageInfo getCompletedOfflineManageInfo()
	{
		return store.getCompleteManageInfo();
	}
	/**
	 * 获取升级离线包文件管理信息
	 * 
	 * @return 升级离线包文件管理信息
	 */
	public OfflineManageInfo getUpdateOfflineManageInfo()
	{
		return store.getNewManageInfo();
	}

	/**
	 * 下载离线数据
	 * 
	 * @param areaInfo 离线包信息
	 */
	public void downloadOfflineData(OfflineAreaInfo areaInfo)
	{
		startDownload(areaInfo);
	}

	/**
	 * 暂停下载离线包
	 * 
	 * @param areaInfo 离线包信息
	 */
	public void pauseDownload(OfflineAreaInfo areaInfo)
	{
		if (areaInfo.getStatus() == OfflineAreaInfo.AREA_STATUS_DOWNLOADING)
		{
			// Only sets a flag; the observer notices it at its next canStart or onChunk call,
			// saves the on-disk size and returns false.
			areaInfo.setPaused(true);
		}
	}

	/**
	 * 删除下载的离线包
	 * 
	 * @param areaInfo 离线包信息
	 */
	public void deleteDownload(OfflineAreaInfo areaInfo)
	{
		store.deleteArea(areaInfo);
		areaInfo.setAreaLocalSize(0);
		areaInfo.setAreaCode("");
		areaInfo.setStatus(OfflineAreaInfo.AREA_STATUS_NONE);
	}

	private void startDownload(OfflineAreaInfo offlineAreaInfo)
	{
		// Completed areas are not queued again; every other status starts or resumes a download.
		if (offlineAreaInfo.getStatus() == OfflineAreaInfo.AREA_STATUS_COMPLETED)
		{
			return;
		}

		OfflineDataFile dataFile = store.getAreaFile(offlineAreaInfo);
		offlineAreaInfo.setAreaCode(dataFile.getPath());
		// The bytes already in the file become the resume point that canStart copies into
		// downloadedSize.
		offlineAreaInfo.setAreaLocalSize(dataFile.available());
		offlineAreaInfo.setStatus(OfflineAreaInfo.AREA_STATUS_DOWNLOADING);
		offlineAreaInfo.setPaused(false);

		DownloadTask task = new DownloadTask();
		task.areaInfo = offlineAreaInfo;
		task.listener = new DownloadObserver(dataFile, listener);
		downloadQueue.enqueue(task);
	}

	private class DownloadObserver implements OfflineDownloader.DownloadListener
	{
		private OfflineDataFile dataFile;
		private IOfflineListener listener;
		/**
		 * One percent of the total size, at least 1 so the division in onChunk never divides by
		 * zero.
		 */
		private int chunkSize;
		private int pendingBytes;
		private int downloadedSize;

		public DownloadObserver(OfflineDataFile dataFile, IOfflineListener listener)
		{
			this.dataFile = dataFile;
			this.listener = listener;
		}

		@Override
		public boolean onChunk(DownloadTask task, byte[] data, int size)
		{
			if (dataFile.isDeleted())
			{
				store.deleteArea(task.areaInfo);
				task.areaInfo.setAreaLocalSize(0);
				task.areaInfo.setAreaCode("");
				task.areaInfo.setStatus(OfflineAreaInfo.AREA_STATUS_NONE);
				return false;
			}

			if (task.areaInfo.isPaused())
			{
				dataFile.flush();
				int available = dataFile.available();
				dataFile.close();

				task.areaInfo.setAreaLocalSize(available);
				return false;
			}

			downloadedSize += size;
			pendingBytes += size;

			// E.g. a total of 250000 gives chunkSize 2500; pending 2400 plus 300 reaches one
			// chunk, so 200 carries over and this chunk is written, flushed and reported.
			if (pendingBytes / chunkSize > 0)
			{
				pendingBytes %= chunkSize;
				dataFile.writeAndFlush(data, size);

				// A running size above the declared total marks the data as bad: the file moves to
				// its temp name and the task stops with an error.
				if (downloadedSize <= task.areaInfo.getAreaTotalSize())
				{
					task.areaInfo.setAreaLocalSize(downloadedSize);
					listener.onOfflineUpdate(task.areaInfo);
				} else
				{
					dataFile.toTempFile();
					dataFile.close();
					task.areaInfo.setAreaLocalSize(0);
					listener.onOfflineDataError(task.areaInfo);
					return false;
				}
			} else
			{
				// Below the chunk threshold the data is still written, only without a flush or a
				// progress callback.
				dataFile.write(data, size);
				return true;
			}

			return true;
		}

		@Override
		public boolean canStart(DownloadTask task)
		{
			if (dataFile.isDeleted())
			{
				store.deleteArea(task.areaInfo);
				task.areaInfo.setAreaLocalSize(0);
				task.areaInfo.setAreaCode("");
				task.areaInfo.setStatus(OfflineAreaInfo.AREA_STATUS_NONE);
				return false;
			}

			if (task.areaInfo.isPaused())
			{
				dataFile.flush();
				int available = dataFile.available();
				dataFile.close();

				task.areaInfo.setAreaLocalSize(available);
				return false;
			}

			downloadedSize = task.areaInfo.getAreaLocalSize();
			chunkSize = Math.max(1, task.areaInfo.getAreaTotalSize() / 100);
			dataFile.open(OfflineDataFile.OPEN_MODE_WRITE);
			listener.onOfflineStarted(task.areaInfo);
			return true;
		}

		@Override
		public void onComplete(DownloadTask task)
		{
			dataFile.flush();

			// Only a file whose length equals the declared total is renamed back from temp and
			// offered to the store; any mismatch resets the saved size to 0 and reports an error.
			if (dataFile.available() == task.areaInfo.getAreaTotalSize())
			{
				dataFile.restoreFromTemp();
				if (store.addCacheFile(dataFile))
				{
					dataFile.close();

					task.areaInfo.setAreaLocalSize(task.areaInfo.getAreaTotalSize());
					task.areaInfo.setStatus(OfflineAreaInfo.AREA_STATUS_COMPLETED);
					listener.onOfflineCompleted(task.areaInfo);
				} else
				{
					dataFile.close();
					task.areaInfo.setAreaLocalSize(0);
					listener.onOfflineDataError(task.areaInfo);
				}
			} else
			{
				dataFile.flushEmpty();
				dataFile.close();
				task.areaInfo.setAreaLocalSize(0);
				listener.onOfflineDataError(task.areaInfo);
			}
		}

		@Override
		public void onFailure(DownloadTask task)
		{
			dataFile.flush();
			int available = dataFile.available() ;
			dataFile.close();

			// The bytes on disk are kept as the saved size so that a later download resumes after
			// them.
			task.areaInfo.setAreaLocalSize(available);
			listener.onOfflineInterrupted(task.areaInfo);
		}

        @Override
        public void onUnavailable(DownloadTask task) {
            store.deleteArea(task.areaInfo);
            listener.onOfflineDataError(task.areaInfo);
            // The retry goes through startDownload, which fetches a new file from the store for
            // this area.
            downloadOfflineData(task.areaInfo);
        }

        @Override
        public void onFinish(DownloadTask task) {
            listener.onOfflineNetError(task.areaInfo);
        }
    }
}
