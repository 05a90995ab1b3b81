/*
 * On a touch while the search field is empty, puts the SearchNameInCountryView into its pre-search
 * state: old POI results are cleared, result and home panels hidden, the city list, search and
 * clear buttons shown, and the title bar and search panel held by CellRouteSelectPos hidden.
 */
package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

import com.uu.uueeye.uicell.CellRouteSelectPos;

/**
 * 搜索之前的touch处理
 *
 */
final class EmptyInputTouchListener implements View.OnTouchListener {
    final SearchNameInCountryView view;
    EmptyInputTouchListener(SearchNameInCountryView view) {
        this.view = view;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        String edit = view.searchEdit.getText().toString();
        // With text already typed, nothing changes.
        if ("".equals(edit)) {
            if (view.poiInfoList != null) {
                view.poiInfoList.clear();
            }
            view.resultLayout.setVisibility(View.GONE);
            view.homeLayout.setVisibility(View.GONE);
            view.cityList.setVisibility(View.VISIBLE);
            view.searchButton.setVisibility(View.VISIBLE);
    		view.searchIcon.setVisibility(View.GONE);
    		view.clearButton.setVisibility(View.VISIBLE);
            CellRouteSelectPos.titleBar.setVisibility(View.GONE);
            CellRouteSelectPos.searchPanel.setVisibility(View.GONE);
            // Focus returns to the field so typing can begin.
            view.searchEdit.requestFocus();
        }
        // Returning false leaves the touch unconsumed, so the field keeps its normal touch
        // handling.
        return false;
    }
}
