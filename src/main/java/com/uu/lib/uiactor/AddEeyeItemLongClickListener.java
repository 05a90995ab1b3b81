/*
 * On a long press, stores the pressed item and its index on the AddEeyeActor, then opens
 * AddEeyeOptionsDialog for it.
 */
package com.uu.lib.uiactor;

import android.view.View;
import android.widget.AdapterView;

import com.uu.model.RankedPoi;

final class AddEeyeItemLongClickListener implements AdapterView.OnItemLongClickListener {
	AddEeyeItemLongClickListener(AddEeyeActor actor) {
		this.actor = actor;
	}

	final AddEeyeActor actor;

	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returns true so the press is consumed even when the lookup fails. A bad position or a
		// wrong element type is caught and printed, and then no dialog opens.
		try {
			actor.currentEeye = (RankedPoi) actor.eeyeList.get(position);
			actor.currentIndex = position;

			new AddEeyeOptionsDialog(actor, actor.activity).show();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
