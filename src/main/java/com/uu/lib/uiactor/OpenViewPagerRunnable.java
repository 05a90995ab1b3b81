package com.uu.lib.uiactor;

import com.uu.uueeye.uicell.CellSearchNameViewPager;

final class OpenViewPagerRunnable implements Runnable {
		OpenViewPagerRunnable(SearchNameActor actor) {
			this.actor = actor;
		}

		final SearchNameActor actor;

		/**
		 * Hides the search panel, then posts the refresh. activity must be a
		 * CellSearchNameViewPager.
		 */
		public final void run() {
			actor.hideSearchPanel();
			((CellSearchNameViewPager)actor.activity)
					.runOnUiThread(new SearchPanelRefresher(this));
		}
	}
