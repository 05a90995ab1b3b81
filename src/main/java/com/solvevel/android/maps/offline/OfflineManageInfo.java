/*
 * Wraps a list of OfflineAreaInfo entries; each of OfflineDataManager's four manage-info getters
 * returns one from its store.
 */
package com.solvevel.android.maps.offline;

import java.util.List;

public class OfflineManageInfo
{
	private List<OfflineAreaInfo> areaInfos;

	/**
	 * 获取离线包当前城市列表
	 * @return 城市列表
	 */
	public List<OfflineAreaInfo> getAreaInfos()
	{
		return areaInfos;
	}

	/**
	 * 设置离线包当前城市列表
	 * @param areaInfos 城市列表
	 */
	public void setAreaInfos(List<OfflineAreaInfo> areaInfos)
	{
		this.areaInfos = areaInfos;
	}
}
