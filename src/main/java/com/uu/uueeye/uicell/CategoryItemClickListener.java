/*
 * Handles taps on the shortcut category buttons of CellSearchArround. Each button carries a group
 * number and an item index as view tags; the number picks one of the activity's five SearchParams
 * groups and the index picks an entry within it. An index equal to the group's item count is the
 * trailing more button, which opens CellSearchMoreClassify with a city code and the current
 * address. Any other index starts a nearby search with that entry's keyword.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

import com.uu.engine.place.Place;
import com.uu.engine.request.SearchParams;
import com.uu.lib.model.AreaInfo;
import com.uu.lib.overlay2.SavedInfoReader;
import com.uu.uueeye.R;
import com.uu.uueeye.state.EngineCache;

final class CategoryItemClickListener implements View.OnClickListener {
	final CellSearchArround activity;
	CategoryItemClickListener(CellSearchArround act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View view) {
		// Locking the activity and testing searching keeps two quick taps from starting two
		// searches.
		synchronized(activity)
		{
		try{
			if(activity.categoryList.getVisibility()==View.VISIBLE){
				activity.categoryList.setVisibility(View.GONE);
			}
			int cate = (Integer)view.getTag(R.string.tag_classify_group);
			int pos = (Integer)view.getTag(R.string.tag_index);
			SearchParams holder = null;
			switch (cate) {
			case 1:
				holder = activity.typeOne;
				break;
			case 2:
				holder = activity.typeTwo;
				break;
			case 3:
				holder = activity.typeThree;
				break;
			case 4:
				holder = activity.typeFour;
				break;
			case 5:
				holder = activity.typeFive;
				break;
			default:
				break;
			}
			// An index equal to size is one past the last item: with 6 items at indexes 0 to 5,
			// index 6 is the more button.
			if(pos == holder.getItems().size()){
				//查看周边更多按钮
				activity.getCurrentPoint();
				final Intent intent = new Intent();
				intent.setClass(activity, CellSearchMoreClassify.class);
				// The city as search by name takes it: the chosen city, the saved area, then 110000.
				Place place = EngineCache.getCity(3);
				AreaInfo area = SavedInfoReader.loadUserArea();
				intent.putExtra("cityCode", place != null ? place.id : area != null ? area.getAreaCode() : 110000);
				if(activity.address!=null && !"".equals(activity.address)){
					intent.putExtra("address", activity.address);
				}
				activity.startActivity(intent);
			}else{
				//其余常用搜索
				if(holder!=null && !activity.searching){
					// searching stays true from here until something else clears it, for example
					// DialogCancelListener when the search dialog is cancelled.
					activity.searching = true;
					activity.keyword = ((SearchParams)holder.getItems().get(pos)).getKeyword();
					activity.searchTag = ((SearchParams)holder.getItems().get(pos)).getCity();
					activity.searchNearby(activity.keyword);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		}
	}
}
