/*
 * Drives the search screen from edits to the search box. Text that is empty or only whitespace
 * restores the idle layout, showing the history and hiding the clear button. Changed non-empty
 * text shows the clear button, stores the trimmed keyword and requests a matching road list.
 * beforeTextChanged records the old text so afterTextChanged can skip edits that compare equal.
 */
package com.uu.uueeye.uicell;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * @ClassName: NationRoadTextWatcher
 * @Description: NationRoad文本变化监听器
 */
final class NationRoadTextWatcher implements TextWatcher
{
	final CellSearchNationRoad road;
	/**
	 * The full, untrimmed text as it was before the current edit; beforeTextChanged sets it ahead
	 * of each afterTextChanged.
	 */
	private String lastText;
	
	NationRoadTextWatcher(CellSearchNationRoad road)
	{
		this.road = road;
	}
	
	@Override
	public final void afterTextChanged(Editable s)
	{
		String input = s.toString().trim();
		
		if(input == null || "".equals(input) == true)
		{
			if(road.roadInfos != null)
			{
				road.roadInfos.clear();
			}
			road.resultList.setVisibility(View.GONE);
			road.emptyView.setVisibility(View.GONE);
			road.historyList.setVisibility(View.VISIBLE);
			road.titleBar.setVisibility(View.VISIBLE);
			road.clearButton.setVisibility(View.GONE);
		}
		else
		{
			// The old text is untrimmed and the new text is trimmed: typing a space after "abc"
			// gives "abc" equal to lastText "abc", so no request is sent.
			if(this.lastText.equals(input) == false)
			{
				road.clearButton.setVisibility(View.VISIBLE);
				road.searchKeyword = input;
				CellSearchNationRoad.requestRoadList(road, input);
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		this.lastText = s.toString();
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
