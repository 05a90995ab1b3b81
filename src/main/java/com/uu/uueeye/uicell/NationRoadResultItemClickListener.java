package com.uu.uueeye.uicell;

import com.solvevel.android.search.beans.NationwideRoadInfo;
import android.view.View;
import android.widget.AdapterView;

/**
 * @ClassName: NationRoadResultItemClickListener
 * @Description: 国道交通结果项点击事件监听器
 */
final class NationRoadResultItemClickListener implements AdapterView.OnItemClickListener
{
	final CellSearchNationRoadResult result;
	
	NationRoadResultItemClickListener(CellSearchNationRoadResult result)
	{
		this.result = result;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
		{
			if(this.result.loadingMore == false)
			{
				// Rows map to roadInfos at position - 1; loadingMore blocks further taps until the
				// request ends, and is set only when a request is sent.
				this.result.selectedRoad = (NationwideRoadInfo) this.result.roadInfos.get(position - 1);
				if(this.result.selectedRoad != null)
				{
					this.result.loadingMore = true;
					CellSearchNationRoadResult.searchRoadDetail(this.result, position - 1);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
