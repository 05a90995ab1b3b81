/*
 * Reads the near-search tag groups from QuickTagCache into the activity's nearbyList. It then
 * assigns the five groups the shortcut rows need, picking each by comparing its city field with a
 * fixed name. Building the rows is handed to ShowCategoryResultsTask through runOnUiThread.
 */
package com.uu.uueeye.uicell;

import com.uu.engine.request.SearchParams;
import com.uu.engine.quicktag.QuickTagCache;
import com.uu.engine.quicktag.TagType;

import java.util.Iterator;
import java.util.List;

final class LoadCategoriesTask implements Runnable {
	final CellSearchArround activity;
	LoadCategoriesTask(CellSearchArround act){
		this.activity = act;
	}
	
	@Override
	public void run() {
		activity.nearbyList = QuickTagCache.getInstance()
				.getTags(TagType.NEAR_SEARCH_TAG);
		if (activity.nearbyList != null && activity.nearbyList.size() > 0) {
			Iterator<SearchParams> iter = ((List<SearchParams>) activity.nearbyList).iterator();
			while (iter.hasNext()) {
				SearchParams holder = iter.next();
				// Null entries and groups with any other city value are skipped; if two groups
				// match the same name, the later one wins.
				if (holder != null) {
					if ("\u7f8e\u98df".equals(holder.getCity())) {
						activity.typeOne = holder;
					} else if ("\u9152\u5e97".equals(holder.getCity())) {
						activity.typeTwo = holder;
					} else if ("\u4f11\u95f2\u5a31\u4e50".equals(
							holder.getCity())) {
						activity.typeThree = holder;
					} else if ("\u6c7d\u8f66\u4ea4\u901a".equals(holder.getCity())) {
						activity.typeFour = holder;
					} else if ("\u751f\u6d3b".equals(holder.getCity())) {
						activity.typeFive = holder;
					}
				}
			}
		}
		// The post happens even when the cache returned nothing, so ShowCategoryResultsTask still
		// runs and closes the loading dialog.
		activity.runOnUiThread(new ShowCategoryResultsTask(this));
	}
}
