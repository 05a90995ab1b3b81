/*
 * Queries the repository with arguments 4 and 55. It then posts ApplyMistakeEeyesRunnable so the
 * actor's mistakes are replaced on the UI thread. A null result posts nothing and leaves the
 * current list as it is.
 */
package com.uu.lib.uiactor;

import com.uu.engine.user.eeye.db.UserEeyeRepository;
import com.uu.model.RankedPoi;

import java.util.ArrayList;

final class LoadMistakeEeyesRunnable implements Runnable {
		LoadMistakeEeyesRunnable(MistakeEeyeActor actor) {
			this.actor = actor;
		}

		final MistakeEeyeActor actor;

		public final void run() {
			ArrayList<RankedPoi> list = UserEeyeRepository.getInstance()
					.queryEeyes(4, 55);
			if(list != null) {
				actor.activity.runOnUiThread(new ApplyMistakeEeyesRunnable(
						this, list));
			}
		}
	}
