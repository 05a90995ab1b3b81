package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

import com.uu.uueeye.uicell.CellSearchNameViewPager;

final class SearchNameTouchListener implements View.OnTouchListener {

    final SearchNameActor outer;

    SearchNameTouchListener(SearchNameActor searchnameactor) {
        outer = searchnameactor;
    }

    /**
     * Touching an empty search box resets to the default view, shows the search and clear buttons
     * and hides the icon. It returns false so the edit text still receives the touch.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if ("".equals(outer.searchEdit.getText().toString().trim())) {
            if (outer.poiInfos != null)
                outer.poiInfos.clear();

            outer.searchResultLayout.setVisibility(8);
            outer.searchButton.setVisibility(0);
            outer.searchIcon.setVisibility(8);
            outer.clearButton.setVisibility(0);
            outer.historyListView.setVisibility(0);
            outer.scrollView.setVisibility(8);
            CellSearchNameViewPager.headerLayout.setVisibility(8);
            outer.mainLayout.setVisibility(8);
            CellSearchNameViewPager.tabContainer.setVisibility(8);
            outer.searchEdit.requestFocus();
        }
        return false;
    }
}
