/*
 * Orders download tasks by ascending priority value, so schedule's sort puts the lowest value
 * first.
 */
package com.solvevel.android.data;

import java.util.Comparator;

class TaskPriorityComparator implements Comparator<DownloadManager.DownloadTask> {
	@Override
	public int compare(DownloadManager.DownloadTask object1, DownloadManager.DownloadTask object2) {
		return object1.priority > object2.priority ? 1 : (object1.priority < object2.priority ? -1 : 0);
	}
}
