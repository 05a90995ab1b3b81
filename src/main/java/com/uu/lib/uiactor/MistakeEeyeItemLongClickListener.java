/*
 * A long press selects the pressed mistake on the actor and opens ActionListDialog; the delete
 * action there works on that selection.
 */
package com.uu.lib.uiactor;

import android.view.View;
import android.widget.AdapterView;

import com.uu.model.RankedPoi;

final class MistakeEeyeItemLongClickListener implements AdapterView.OnItemLongClickListener {
		MistakeEeyeItemLongClickListener(MistakeEeyeActor actor) {
			this.actor = actor;
		}

		final MistakeEeyeActor actor;

		public final boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Returns true to consume the press. A null list or a bad position is caught and
			// printed, and then no dialog opens.
			try {
				actor.selectedMistake = (RankedPoi) actor.mistakes
						.get(position);
				new ActionListDialog(actor, actor.activity).show();
			} catch(Exception e) {
				e.printStackTrace();
			}
			return true;
		}
	}
