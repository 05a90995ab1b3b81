/*
 * One offline area shown as a group, with its leaf flag, status code and OfflineAreaItem children.
 */
package com.uu.uueeye.adapter;

import com.solvevel.android.maps.offline.OfflineAreaInfo;

import java.util.ArrayList;

public final class OfflineAreaGroup {
	public OfflineAreaInfo areaInfo;
	public boolean leaf = false;
	public int status = 0;
	public ArrayList children;
	{
		children = new ArrayList();
	}

}
