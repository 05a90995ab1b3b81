/*
 * Handles a tap in ActionListDialog. It stops the actor's loading, opens ConfirmDeleteDialog for
 * position 0 unless the actor is refreshing, and dismisses the list dialog in every case.
 */
package com.uu.lib.uiactor;

import android.view.View;
import android.widget.AdapterView;

final class ActionListItemClickListener implements AdapterView.OnItemClickListener {
		ActionListItemClickListener(ActionListDialog dialog) {
			this.dialog = dialog;
		}

		final ActionListDialog dialog;

		public final void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			dialog.actor.stopLoading();
			switch(position) {
			case 0:
				// refreshing stays true while a ConfirmDeleteDialog is open, so this keeps a
				// second one from opening.
				if(!dialog.actor.refreshing) {
					new ConfirmDeleteDialog(dialog.actor, dialog.context).show();
				}
				break;
			default:
				break;
			}
			dialog.dismiss();
		}
	}
