/*
 * Handles taps on keyword tag buttons of CellSearchArround. It hides the history list and, when no
 * search is running, starts a nearby search with the keyword and group read from the button's
 * tags.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import com.uu.uueeye.R;

final class TagClickListener implements View.OnClickListener {
	final CellSearchArround activity;
	TagClickListener(CellSearchArround act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		synchronized(activity)
		{
		try{
			if(activity.categoryList.getVisibility()==View.VISIBLE){
				activity.categoryList.setVisibility(View.GONE);
			}
			// searching is tested under the activity lock, so it blocks a second search until
			// DialogCancelListener clears it or the search state is reset.
			if(!activity.searching){
				activity.searching = true;
				activity.keyword = (String)v.getTag(R.string.tag_keyword);
				activity.searchTag = (String)v.getTag(R.string.tag_classify_group);
				activity.searchNearby(activity.keyword);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		}
	}
}
