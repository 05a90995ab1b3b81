package com.uu.lib.uiactor;

import android.content.DialogInterface;

import com.uu.engine.query.SearchManager;

final class SearchNameCancelListener implements DialogInterface.OnCancelListener {
    final SearchNameActor outer;

    SearchNameCancelListener(SearchNameActor actor) {
        outer = actor;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Cancelling the progress dialog stops the pending POI request and then clears the
        // searching flag.
        SearchManager.cancelPoi();
        SearchNameActor.resetSearching(outer);
    }

}
