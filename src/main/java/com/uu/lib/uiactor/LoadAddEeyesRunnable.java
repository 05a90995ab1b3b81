/*
 * Loads eeyes from UserEeyeRepository with arguments 2 and 55. A non-null list is handed to the UI
 * thread in a SuggestionUpdater; a null result posts nothing.
 */
package com.uu.lib.uiactor;

import com.uu.engine.user.eeye.db.UserEeyeRepository;
import com.uu.model.RankedPoi;

import java.util.ArrayList;

final class LoadAddEeyesRunnable implements Runnable {
		LoadAddEeyesRunnable(AddEeyeActor actor) {
			this.actor = actor;
		}

		final AddEeyeActor actor;

		public final void run() {
			ArrayList<RankedPoi> list = UserEeyeRepository.getInstance()
					.queryEeyes(2, 55);
			if(list != null) {
				actor.activity.runOnUiThread(new SuggestionUpdater(this, list));
			}
		}
	}
