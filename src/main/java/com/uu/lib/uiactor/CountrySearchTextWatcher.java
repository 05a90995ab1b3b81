/*
 * Watches the country search box. beforeTextChanged records the old text, and afterTextChanged
 * compares the trimmed new text with it. Empty input clears the results and shows the country
 * list. Changed non-empty input hides all panels and runs a hot-tag search in mode 1.
 */
package com.uu.lib.uiactor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.uu.uueeye.uicell.CellSearchNameViewPager;

final class CountrySearchTextWatcher implements TextWatcher {

    private String lastText;
    final SearchNameInCountryActor outer;

    CountrySearchTextWatcher(SearchNameInCountryActor actor) {
        outer = actor;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String s = editable.toString().trim();
        if (s == null || "".equals(s)) {
            // 清空搜索结果
            if (outer.poiInfoList != null)
                outer.poiInfoList.clear();
            outer.resultLayout.setVisibility(View.GONE);
            outer.countryListView.setVisibility(View.VISIBLE);
            outer.hotTagsLayout.setVisibility(View.GONE);
            // headerLayout and tabContainer are static views reached through
            // CellSearchNameViewPager, so hiding them affects the whole pager, not just this
            // actor.
            CellSearchNameViewPager.headerLayout.setVisibility(View.GONE);
            CellSearchNameViewPager.tabContainer.setVisibility(View.GONE);
        } else if (!lastText.equals(s)) {
            outer.resultLayout.setVisibility(View.GONE);
            outer.countryListView.setVisibility(View.GONE);
            outer.hotTagsLayout.setVisibility(View.GONE);
            CellSearchNameViewPager.headerLayout.setVisibility(View.GONE);
            CellSearchNameViewPager.tabContainer.setVisibility(View.GONE);
            outer.searchMode = 1;
            SearchNameInCountryActor.searchHotTag(outer, s);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
                                        int count, int after) {
        // This runs before every edit, so lastText is set before afterTextChanged first reads it.
        this.lastText = s.toString();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
    }

}
