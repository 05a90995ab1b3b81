/*
 * Reacts to edits in the intersection search box. beforeTextChanged records the old text.
 * afterTextChanged trims the new text; when that text is non-empty and differs from the old text,
 * it shows the clear button, stores the text as currentKeyword and requests road suggestions.
 * Empty text clears roadInfos, brings back the history views and hides the clear button.
 */
package com.uu.uueeye.uicell;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class IntersectionSearchTextWatcher implements TextWatcher {
    final CellSearchIntersectionFirstRoad intersectionRoad;
    private String lastText;

    IntersectionSearchTextWatcher(CellSearchIntersectionFirstRoad intersectionRoad) {
        this.intersectionRoad = intersectionRoad;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String keyword = s.toString().trim();
        if (keyword != null && !"".equals(keyword)) {
            // The trimmed new text is compared with the untrimmed old text, e.g. old "abc" and new
            // "abc " trims to "abc", so no request is made.
            if (!this.lastText.equals(keyword)) {
                this.intersectionRoad.clearButton.setVisibility(View.VISIBLE);
                this.intersectionRoad.currentKeyword = keyword;
                // currentKeyword is set first, so the value the item click listener saves to
                // history matches the suggestions requested.
                CellSearchIntersectionFirstRoad.requestRoadSuggestions(this.intersectionRoad, keyword);
            }
        } else {
            // An empty or all-space box resets to the history view, matching what
            // IntersectionInputTouchListener does on touch.
            if (this.intersectionRoad.roadInfos != null) {
                this.intersectionRoad.roadInfos.clear();
            }

            this.intersectionRoad.resultList.setVisibility(View.GONE);
            this.intersectionRoad.resultLayout.setVisibility(View.GONE);
            this.intersectionRoad.historyList.setVisibility(View.VISIBLE);
            this.intersectionRoad.historyLayout.setVisibility(View.VISIBLE);
            this.intersectionRoad.clearButton.setVisibility(View.GONE);
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This is the text before the edit, which afterTextChanged compares against.
        this.lastText = s.toString();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
