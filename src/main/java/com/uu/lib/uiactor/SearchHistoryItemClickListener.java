/*
 * Handles taps on the search history list. A normal entry is copied into the search box with the
 * cursor at its end. The entry whose text equals the clear-history string opens a
 * ClearHistoryDialog instead.
 */
package com.uu.lib.uiactor;

import android.view.View;
import android.widget.AdapterView;

import com.uu.uueeye.R;

final class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
		SearchHistoryItemClickListener(SearchNameActor actor) {
			this.actor = actor;
		}

		final SearchNameActor actor;

		public final void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			String value = (String) actor.historyNames.get(position);
			if(!value.equals(actor.getResources().getString(
					R.string.str_clean_history))) {
				actor.searchEdit.setText(value);
				try {
					// A failure while placing the cursor is ignored, and the text stays set.
					actor.searchEdit.setSelection(value.length());
				} catch(Exception e) {}
			} else {
				// The dialog is built once and reused, and it is shown only when not already
				// showing, so repeated taps do not stack it.
				if(actor.clearHistoryDialog == null) {
					actor.clearHistoryDialog = new ClearHistoryDialog(actor,
							actor.context);
				}
				if(!actor.clearHistoryDialog.isShowing()) {
					actor.clearHistoryDialog.show();
				}
			}
		}

	}
