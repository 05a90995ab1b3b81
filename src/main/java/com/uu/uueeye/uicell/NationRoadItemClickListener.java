/*
 * Opens the detail of a tapped road from the result list. It saves the current keyword to history,
 * shows a cancellable wait dialog wired to the screen's cancel listener, and sends a detail
 * request built from the row's road name and NRC. While searching is true, further taps do
 * nothing.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import android.widget.AdapterView;

import com.solvevel.android.search.beans.NationwideRoadInfo;
import com.uu.app.service.SearchHistoryManager;
import com.uu.engine.query.SearchManager;
import com.uu.engine.search.NationwideRoadDetailParams;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * @ClassName: NationRoadItemClickListener
 * @Description: NationRoad项点击监听器
 */
final class NationRoadItemClickListener implements AdapterView.OnItemClickListener
{
	final CellSearchNationRoad road;
	
	NationRoadItemClickListener(CellSearchNationRoad road)
	{
		this.road = road;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
		{
			if(this.road.searching != true)
			{
				// Set before any work so a second tap during the request is ignored; the catch
				// below resets it if any step throws.
				this.road.searching = true;
				SearchHistoryManager.saveHistory(2048, this.road.searchKeyword);
				UIActivity.showDialog(this.road, this.road.getResources().getString(R.string.please_wait)
					, this.road.getResources().getString(R.string.searching_please_wait), true, true
					, this.road.dialogCancelListener);
				// position indexes roadInfos directly, unlike NationRoadResultItemClickListener,
				// which offsets rows by one.
				NationwideRoadInfo roadInfo = (NationwideRoadInfo) this.road.roadInfos.get(position);
				NationwideRoadDetailParams params = new NationwideRoadDetailParams();
				params.setKeyword(roadInfo.getRoadName());
				params.setNrc(roadInfo.getNRC());
				SearchManager.searchNationwideRoadDetail(params);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			this.road.searching = false;
		}
	}
}
