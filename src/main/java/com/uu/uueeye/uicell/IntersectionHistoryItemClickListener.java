/*
 * Handles a tap in the intersection history list. A real entry is copied into the search box with
 * the cursor placed at its end. The row whose text equals the no_record_listitem_text string
 * instead opens a ClearHistoryDialog4, which is kept in searchTask.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import android.widget.AdapterView;

import com.uu.uueeye.R;

final class IntersectionHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final CellSearchIntersectionFirstRoad intersectionRoad;

    IntersectionHistoryItemClickListener(CellSearchIntersectionFirstRoad intersectionRoad) {
        this.intersectionRoad = intersectionRoad;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        String name = (String)this.intersectionRoad.historyNames.get(position);
        // Tells entries from the placeholder row by comparing against the localized resource
        // string.
        if (!name.equals(this.intersectionRoad.getResources().getString(R.string.no_record_listitem_text))) {
            this.intersectionRoad.searchEdit.setText(name);

            try {
                // setSelection can throw when the index falls outside the text, so any exception
                // here is swallowed and the text stays set.
                this.intersectionRoad.searchEdit.setSelection(name.length());
            } catch (Exception e) {
            }
        } else {
            // Built once and reused on later taps.
            if (this.intersectionRoad.searchTask == null) {
                this.intersectionRoad.searchTask = new ClearHistoryDialog4(this.intersectionRoad, this.intersectionRoad);
            }

            // Shown only when it is not already on screen.
            if (!this.intersectionRoad.searchTask.isShowing()) {
                this.intersectionRoad.searchTask.show();
            }
        }

    }
}
