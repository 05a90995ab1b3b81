/*
 * Handles taps on the search history list. It looks up the tapped text in historyItems by position
 * and compares it with the clear-history string resource.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import android.widget.AdapterView;
import com.uu.uueeye.R;

final class BusRouteItemClickListener implements AdapterView.OnItemClickListener {
	final CellSearchBusRoute activity;

	BusRouteItemClickListener(CellSearchBusRoute activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		String item = (String)this.activity.historyItems.get(position);
		// The "clear history" entry opens a confirmation dialog instead of filling the input
		if (!item.equals(this.activity.getResources().getString(R.string.clear_history_entry))) {
			this.activity.searchInput.setText(item);

			try {
				// Moves the cursor to the end of the inserted text; any exception here is
				// swallowed and the text stays set.
				this.activity.searchInput.setSelection(item.length());
			} catch (Exception e) {
			}
		} else {
			// The dialog is built once and reused, and show is skipped while it is already
			// visible, so a double tap opens only one dialog.
			if (this.activity.optionsPanel == null) {
				this.activity.optionsPanel = new ClearHistoryDialog3(this.activity, this.activity);
			}

			if (!this.activity.optionsPanel.isShowing()) {
				this.activity.optionsPanel.show();
			}
		}

	}
}
