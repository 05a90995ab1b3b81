/*
 * When the search box is touched while empty, this returns the panel to its input state. Results
 * are cleared and hidden. The history list and the search and clear buttons are shown. The icon,
 * the scroll view, the main layout and the pager header and tabs are hidden, and focus is put in
 * the box.
 */
package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

import com.uu.uueeye.uicell.CellSearchNameViewPager;

final class SearchNameTouchListener implements View.OnTouchListener {

    final SearchNameActor outer;

    SearchNameTouchListener(SearchNameActor actor) {
        outer = actor;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if ("".equals(outer.searchEdit.getText().toString().trim())) {
            if (outer.poiInfos != null)
                outer.poiInfos.clear();

            outer.searchResultLayout.setVisibility(View.GONE);
            outer.searchButton.setVisibility(View.VISIBLE);
            outer.searchIcon.setVisibility(View.GONE);
            outer.clearButton.setVisibility(View.VISIBLE);
            outer.historyListView.setVisibility(View.VISIBLE);
            outer.scrollView.setVisibility(View.GONE);
            CellSearchNameViewPager.headerLayout.setVisibility(View.GONE);
            outer.mainLayout.setVisibility(View.GONE);
            CellSearchNameViewPager.tabContainer.setVisibility(View.GONE);
            outer.searchEdit.requestFocus();
        }
        // Always returns false, so the edit box still receives the touch.
        return false;
    }
}
