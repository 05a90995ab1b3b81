/*
 * Handles taps on the country name list. A normal entry is copied into the search box with the
 * cursor placed at its end. The entry whose text equals the clear_history_entry string instead
 * opens a ClearHistoryDialog2, which is created lazily.
 */
package com.uu.lib.uiactor;

import android.view.View;
import android.widget.AdapterView;
import com.uu.uueeye.R;

final class SearchNameInCountryItemClickListener implements
        AdapterView.OnItemClickListener {

    final SearchNameInCountryActor outer;

    SearchNameInCountryItemClickListener(SearchNameInCountryActor actor) {
        outer = actor;
    }

    /**
     * 列表项点击：填入输入框，或弹出清空历史确认框
     */
    @Override
    public final void onItemClick(AdapterView adapterView, View view,
                                  int position, long id) {
        String cityname = (String) outer.cityNames.get(position);
        // The special entry is recognized by its text, not by its position in cityNames.
        if (!cityname.equals(outer.getResources().getString(
                R.string.clear_history_entry))) {
            outer.searchEdit.setText(cityname);
            try {
                // If setSelection fails, the exception is swallowed and the text that was just set
                // stays in place.
                outer.searchEdit.setSelection(cityname.length());
                return;
            } catch (Exception e) {
                return;
            }
        } else {
            if (outer.helper == null) {
                // The dialog is created once and kept in helper, so later taps reuse it. The
                // isShowing check stops the same dialog from being shown twice.
                outer.helper = new ClearHistoryDialog2(outer, outer.context);
            }

            if (!outer.helper.isShowing())
                outer.helper.show();
            return;
        }
    }

}
