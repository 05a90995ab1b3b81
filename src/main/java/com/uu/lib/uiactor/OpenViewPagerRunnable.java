package com.uu.lib.uiactor;

import com.uu.uueeye.uicell.CellSearchNameViewPager;

final class OpenViewPagerRunnable implements Runnable {
		OpenViewPagerRunnable(SearchNameActor actor) {
			this.actor = actor;
		}

		final SearchNameActor actor;

		/**
		 * Loads the city tags, then posts the refresh. context must be a
		 * CellSearchNameViewPager.
		 */
		public final void run() {
			SearchNameActor.loadCityTags(actor);
			((CellSearchNameViewPager)actor.context)
					.runOnUiThread(new SearchPanelRefresher(this));
		}
	}
