/*
 * Toggles the search box of CellSearchArround. When the result panel is showing, it leaves for the
 * main map. Otherwise it opens the panel, focuses the input, shows the history list, hides the
 * shortcut and content panels, and brings up the keyboard.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.uu.uueeye.state.MapState;

final class SearchBoxToggleListener implements View.OnClickListener {
	final CellSearchArround activity;
	SearchBoxToggleListener(CellSearchArround act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View view) {
		if (activity.resultPanel.getVisibility() == View.VISIBLE) {
			// 退出到主地图
			CellSearchArround.ExitToActivity(MapState.getMapClass());
		} else {
			activity.titleBar.setVisibility(View.GONE);
			activity.resultPanel.setVisibility(View.VISIBLE);
			activity.searchInput.requestFocus();
			activity.categoryList.setVisibility(View.VISIBLE);
			// 展开输入框时，隐藏二级分类列表
			activity.shortcutScroll.setVisibility(View.GONE);
			activity.contentPanel.setVisibility(View.GONE);
			// 唤起键盘
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The call toggles rather than shows, so if the keyboard is already up it is hidden.
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
