/*
 * Starts a nearby search for one of five preset categories, chosen by the index tag on the tapped
 * view. The activity's searching flag lets a search start only when none is marked as running, and
 * the whole step is synchronized on the activity.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.engine.request.SearchParams;
import com.uu.uueeye.R;

final class SearchItemClickListener implements View.OnClickListener {
	final CellSearchArround activity;
	
	SearchItemClickListener(CellSearchArround activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		synchronized (activity) {
			try {
				if (activity.categoryList.getVisibility() == View.VISIBLE) {
					activity.categoryList.setVisibility(View.GONE);
				}
				// Tag values 1 to 5 select typeOne to typeFive. Any other value leaves params
				// null, and a missing tag fails the unboxing; either exception is caught and
				// printed below.
				int index = (Integer)v.getTag(R.string.tag_index);
				SearchParams params = null;
				switch (index) {
					case 1:
						params = activity.typeOne;
						break;
					case 2:
						params = activity.typeTwo;
						break;
					case 3:
						params = activity.typeThree;
						break;
					case 4:
						params = activity.typeFour;
						break;
					case 5:
						params = activity.typeFive;
						break;
					default:
						break;
				}
				if (!activity.searching) {
					activity.searching = true;
					// keyword and searchTag are stored on the activity before searchNearby runs
					// with that keyword.
					activity.keyword = params.getKeyword();
					activity.searchTag = params.getCity();
					activity.searchNearby(activity.keyword);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
