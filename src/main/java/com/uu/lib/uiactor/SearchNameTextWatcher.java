/*
 * Watches SearchNameActor's edit box. beforeTextChanged keeps the untrimmed text in lastText.
 * After each change, an empty trimmed text resets the panels, while a text that differs from
 * lastText starts SearchNameActor.searchAround.
 */
package com.uu.lib.uiactor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.uu.uueeye.uicell.CellSearchNameViewPager;

final class SearchNameTextWatcher implements TextWatcher {
    private String lastText;
    final SearchNameActor outer;

    SearchNameTextWatcher(SearchNameActor actor) {
        outer = actor;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String s = editable.toString().trim();
        // Empty input clears the results and shows only the default view.
        if (s == null || "".equals(s)) {
            if (outer.poiInfos != null)
                outer.poiInfos.clear();

            outer.searchResultLayout.setVisibility(View.GONE);
            outer.historyListView.setVisibility(View.VISIBLE);
            outer.scrollView.setVisibility(View.GONE);
            CellSearchNameViewPager.headerLayout.setVisibility(View.GONE);
            outer.mainLayout.setVisibility(View.GONE);
            CellSearchNameViewPager.tabContainer.setVisibility(View.GONE);
            // Returning here keeps empty input from reaching the comparison and searchAround
            // below.
            return;
        }
        // The trimmed new text is compared with the untrimmed old text. For example, appending a
        // space to "cafe" trims back to "cafe", which equals lastText, so no new search runs.
        if (!lastText.equals(s))
            SearchNameActor.searchAround(outer, s);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
                                        int count, int after) {
        // This runs before every edit, so lastText is set before afterTextChanged reads it.
        lastText = s.toString();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
    }
}
