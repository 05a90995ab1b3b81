package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

import com.uu.uueeye.uicell.CellSearchNameViewPager;

final class CountrySearchTouchListener implements View.OnTouchListener {
    final SearchNameInCountryActor outer;

    CountrySearchTouchListener(
            SearchNameInCountryActor searchnameincountryactor) {
        outer = searchnameincountryactor;
    }

    /**
     * Touching an empty box resets to the country list, shows the search and clear buttons and
     * hides the icon. Both branches return false so the edit text still receives the touch.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if ("".equals(outer.searchEdit.getText().toString().trim())) {
            if (outer.poiInfoList != null)
                outer.poiInfoList.clear();
            outer.resultLayout.setVisibility(8);
            outer.countryListView.setVisibility(0);
            outer.hotTagsLayout.setVisibility(8);
            outer.searchButton.setVisibility(0);
            outer.searchIcon.setVisibility(8);
            outer.clearButton.setVisibility(0);
            CellSearchNameViewPager.headerLayout.setVisibility(8);
            CellSearchNameViewPager.tabContainer.setVisibility(8);
            outer.searchEdit.requestFocus();
            return false;
        } else {
            return false;
        }

    }

}
