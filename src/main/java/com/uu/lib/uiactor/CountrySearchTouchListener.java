/*
 * When the search box is touched while empty, this resets the panel to its input state. It clears
 * the results, shows the country list and the search and clear buttons, hides the icon, the hot
 * tags and the pager header and tabs, and focuses the box.
 */
package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

import com.uu.uueeye.uicell.CellSearchNameViewPager;

final class CountrySearchTouchListener implements View.OnTouchListener {
    final SearchNameInCountryActor outer;

    CountrySearchTouchListener(
            SearchNameInCountryActor actor) {
        outer = actor;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if ("".equals(outer.searchEdit.getText().toString().trim())) {
            if (outer.poiInfoList != null)
                outer.poiInfoList.clear();
            outer.resultLayout.setVisibility(View.GONE);
            outer.countryListView.setVisibility(View.VISIBLE);
            outer.hotTagsLayout.setVisibility(View.GONE);
            outer.searchButton.setVisibility(View.VISIBLE);
            outer.searchIcon.setVisibility(View.GONE);
            outer.clearButton.setVisibility(View.VISIBLE);
            CellSearchNameViewPager.headerLayout.setVisibility(View.GONE);
            CellSearchNameViewPager.tabContainer.setVisibility(View.GONE);
            outer.searchEdit.requestFocus();
            // Both branches return false, so the touch is never consumed and the edit box still
            // receives it, for example to place the cursor.
            return false;
        } else {
            return false;
        }

    }

}
