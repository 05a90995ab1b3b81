package com.uu.uueeye.uicell;

import android.view.View;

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
			// Only one search at a time. The two view tags set keyword and searchTag before
			// searchNearby runs.
			if(!activity.searching){
				activity.searching = true;
				activity.keyword = (String)v.getTag(2131362139);
				activity.searchTag = (String)v.getTag(2131362137);
				activity.searchNearby(activity.keyword);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		}
	}
}
