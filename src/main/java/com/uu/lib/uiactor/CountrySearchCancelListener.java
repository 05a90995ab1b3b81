/*
 * When the progress dialog is cancelled, this stops the pending POI request with
 * SearchManager.cancelPoi() and then clears the actor's searching state.
 */
package com.uu.lib.uiactor;

import android.content.DialogInterface;

import com.uu.engine.query.SearchManager;

final class CountrySearchCancelListener implements DialogInterface.OnCancelListener {
    final SearchNameInCountryActor outer;

    CountrySearchCancelListener(
            SearchNameInCountryActor actor) {
        outer = actor;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        SearchManager.cancelPoi();
        SearchNameInCountryActor.clearSearching(outer);
    }

}
