/*
 * Applies a finished name search on the UI thread, choosing its path by the search type. Type 1
 * shows suggestions. Types 2, 4 and 9 close the loading dialog. On success they either cache a
 * normal result and open the result screen, or store a suggest result and pass the params back to
 * the actor. Any other type does nothing.
 */
package com.uu.lib.uiactor;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.uueeye.R;
import com.uu.uueeye.state.PoiResultCache;
import com.uu.uueeye.uicell.base.UIActivity;

final class PoiResultHandler implements Runnable {
		PoiResultHandler(SearchNameActor actor, PoiSearchParams task,
				SearchStatus checker, PoiResult poiResult) {
			this.actor = actor;
			this.task = task;
			this.checker = checker;
			this.poiResult = poiResult;
		}

		final SearchNameActor actor;
		final PoiSearchParams task;
		final SearchStatus checker;
		final PoiResult poiResult;

		public final void run() {
			// Cleared first for every type, so no stale name result outlives a new search.
			PoiResultCache.clearNameCache();
			switch(task.getType()) {
			case 1:
				SearchNameActor.showSuggestions(actor, poiResult);
				break;
			case 2:
			case 4:
			case 9:
				actor.closeLoadingDialog();
				if(checker.isSuccess()) {
					// A normal result is checked before a suggest result. If neither is present, a
					// success leaves only the loading dialog closed.
					if(poiResult.asNormalResult() != null) {
						// Stored under 1 with the actor's searchKeywords before
						// startResultActivity runs.
						PoiResultCache.putNameResult(
								1,
								actor.searchKeywords, poiResult);
						actor.startResultActivity(task.getType());
					} else if(poiResult.asSuggestResult() != null) {
						PoiResultCache.setPoiResult(poiResult);
						actor.handleSearchParams(task);
					}
				} else if(checker.isFailure()) {
					// On failure, the stored result is cleared and the search state reset.
					// sourceType 1 shows a dialog, otherwise a toast is shown.
					PoiResultCache.setPoiResult((PoiResult) null);
					SearchNameActor.resetSearching(actor);
					if(1 == actor.sourceType) {
						actor.noResultDialog = new NoResultDialog(actor,
								actor.context, task.getType());
						actor.noResultDialog.show();
					} else {
						UIActivity.showToast(R.string.search_no_result);
					}
				}
				break;
			default:
				break;
			}
		}
	}
