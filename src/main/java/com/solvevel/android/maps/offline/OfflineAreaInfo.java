package com.solvevel.android.maps.offline;

import java.util.List;

/**
 * Status and progress of one offline package entry; entries may nest through subAreaInfos.
 */
public class OfflineAreaInfo
{

	/**
	 * 未下载
	 */
	public static final int AREA_STATUS_NONE = 0;
	/**
	 * 下载中
	 */
	public static final int AREA_STATUS_DOWNLOADING = 1;
	/**
	 * 下载完成(最新版本)
	 */
	public static final int AREA_STATUS_COMPLETED = 2;
	/**
	 * 升级(有新版本)
	 */
	public static final int AREA_STATUS_UPDATE = 3;

	/**
	 * Holds the data file path once a download starts, and is reset to "" on delete.
	 */
	private String areaCode;
	private String areaName;
	private String areaExtra;
	private int areaLocalSize;
	/**
	 * DownloadObserver divides this by 100 to size its progress steps, so it must be at least 100
	 * before a download starts.
	 */
	private int areaTotalSize = 0;
	private int status = AREA_STATUS_NONE;
	/**
	 * The download callbacks read this on each chunk, so setting it stops the transfer at the next
	 * chunk rather than at once.
	 */
	private boolean paused;
	/**
	 * Null unless set; the list is stored and returned by reference.
	 */
	private List<OfflineAreaInfo> subAreaInfos;

	/**
	 * 获取离线包当前状态
	 * @see AREA_STATUS_NONE
	 * @see AREA_STATUS_DOWNLOADING
	 * @see AREA_STATUS_COMPLETED
	 * @see AREA_STATUS_UPDATE
	 * @return 离线包当前状态
	 */
	int getStatus()
	{
		return status;
	}

	/**
	 * 设置离线包当前状态
	 * @see AREA_STATUS_NONE
	 * @see AREA_STATUS_DOWNLOADING
	 * @see AREA_STATUS_COMPLETED
	 * @see AREA_STATUS_UPDATE
	 * @param status 离线包当前状态
	 */
	void setStatus(int status)
	{
		this.status = status;
	}

	/**
	 * 获取离线包当前城市或概要已下载大小
	 * @return 已下载大小
	 */
	public int getAreaLocalSize()
	{
		return areaLocalSize;
	}

	/**
	 * 设置离线包当前城市或概要已下载大小
	 * @see AREA_STATUS_DOWNLOADING 下载状态
	 * @param localSize 已下载大小
	 */
	public void setAreaLocalSize(int localSize)
	{
		this.areaLocalSize = localSize;
	}

	/**
	 * 获取离线包当前城市或概要总大小
	 * @return 总大小
	 */
	public int getAreaTotalSize()
	{
		return areaTotalSize;
	}

	/**
	 * 设置离线包当前城市或概要总大小
	 * @param totalSize 总大小
	 */
	public void setAreaTotalSize(int totalSize)
	{
		this.areaTotalSize = totalSize;
	}

	/**
	 * 获取离线包当前城市或概要名称
	 * @return 名称
	 */
	public String getAreaName()
	{
		return areaName;
	}

	/**
	 * 设置离线包当前城市或概要名称
	 * @param name 名称
	 */
	public void setAreaName(String name)
	{
		this.areaName = name;
	}

	/**
	 * 获取离线包当前城市或省份子项
	 * @return 子项
	 */
	public List<OfflineAreaInfo> getSubAreaInfos()
	{
		return subAreaInfos;
	}

	public void setSubAreaInfos(List<OfflineAreaInfo> subAreaInfos)
	{
		this.subAreaInfos = subAreaInfos;
	}

	void setAreaCode(String areaCode)
	{
		this.areaCode = areaCode;
	}

	boolean isPaused()
	{
		return paused;
	}

	void setPaused(boolean paused)
	{
		this.paused = paused;
	}

	String getAreaExtra()
	{
		return areaExtra;
	}

	void setAreaExtra(String areaExtra)
	{
		this.areaExtra = areaExtra;
	}

}
