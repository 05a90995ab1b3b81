/*
 * One offline area shown as a child row, with the status code that picks its label.
 */
package com.uu.uueeye.adapter;

import com.solvevel.android.maps.offline.OfflineAreaInfo;

public final class OfflineAreaItem {
	public OfflineAreaInfo areaInfo;
	public int status = 0;
	
}
