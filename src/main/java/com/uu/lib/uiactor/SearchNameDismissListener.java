/*
 * An OnCancelListener that only resets the actor's searching state. Unlike
 * SearchNameCancelListener, it does not call SearchManager.cancelPoi().
 */
package com.uu.lib.uiactor;

import android.content.DialogInterface;

final class SearchNameDismissListener implements DialogInterface.OnCancelListener {
    final SearchNameActor outer;

    SearchNameDismissListener(SearchNameActor actor) {
        outer = actor;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        SearchNameActor.resetSearching(outer);
    }

}
