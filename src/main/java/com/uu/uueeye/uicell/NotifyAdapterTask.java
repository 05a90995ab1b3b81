/*
 * UI-thread task that redraws the history list by notifying categoryAdapter; it does nothing if
 * the adapter has not been made yet.
 */
package com.uu.uueeye.uicell;

final class NotifyAdapterTask implements Runnable {
	final CellSearchArround activity;
	NotifyAdapterTask(CellSearchArround act){
		this.activity = act;
	}
	
	@Override
	public void run() {
		if(activity.categoryAdapter!=null){
			activity.categoryAdapter.notifyDataSetChanged();
		}
	}
}
