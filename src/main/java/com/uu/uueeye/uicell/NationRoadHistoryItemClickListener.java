/*
 * Handles taps on the history list. An ordinary keyword row is copied into the search box. The row
 * whose text equals the clear-history entry string opens the clear confirmation dialog instead.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import android.widget.AdapterView;
import com.uu.uueeye.R;

/**
 * @ClassName: NationRoadHistoryItemClickListener
 * @Description: NationRoad历史搜索项点击监听器
 */
final class NationRoadHistoryItemClickListener implements AdapterView.OnItemClickListener
{
	final CellSearchNationRoad road;
	
	NationRoadHistoryItemClickListener(CellSearchNationRoad road)
	{
		this.road = road;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position indexes historyKeywords directly, so the list must match the adapter's row
		// order.
		String keyword = (String) road.historyKeywords.get(position);
		if(keyword.equals(road.getResources().getString(R.string.clear_history_entry)) == false)
		{
			// setText fires NationRoadTextWatcher, which requests a road list for the keyword.
			road.searchEditText.setText(keyword);
			try
			{
				// Puts the cursor after the last character; any exception is swallowed and the
				// text stays filled in.
				road.searchEditText.setSelection(keyword.length());
			}
			catch(Exception e)
			{
			}
		}
		else
		{
				// The dialog is created once, kept in roadLoader and reused; the isShowing check
				// stops a second show.
				if(road.roadLoader == null)
				{
					road.roadLoader = new HistoryClearDialog(road, road);
				}
				if(!road.roadLoader.isShowing())
				{
					road.roadLoader.show();
				}
		}
	}
}
