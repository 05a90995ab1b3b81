/*
 * On a tap, opens the map screen for the mistake list. A copy of the actor's mistakes goes into
 * ListStore as the third list, and the tapped position and eeyeType 4 go into the intent.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.model.RankedPoi;
import com.uu.uueeye.state.ListStore;
import com.uu.uueeye.uicell.CellCollectionEeyeMap;

import java.util.ArrayList;

final class MistakeEeyeItemClickListener implements AdapterView.OnItemClickListener {
		MistakeEeyeItemClickListener(MistakeEeyeActor actor) {
			this.actor = actor;
		}

		final MistakeEeyeActor actor;

		public final void onItemClick(AdapterView<?> parent, View v,
				int position, long id) {
			try {
				// A null or empty mistakes list opens nothing.
				if(actor.mistakes != null && actor.mistakes.size() > 0) {
					// Because this is a new list, later adds or removals on the actor's list do
					// not change the list stored in ListStore.
					ArrayList<RankedPoi> list = new ArrayList<RankedPoi>();
					list.addAll(actor.mistakes);
					ListStore.setThirdList(list);
					Intent intent = new Intent();
					intent.putExtra("position", position);
					intent.putExtra("eeyeType", 4);
					intent.setClass(actor.activity,
							CellCollectionEeyeMap.class);
					actor.activity.startActivity(intent);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
