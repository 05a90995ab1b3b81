/*
 * Search-button handler that delegates directly to the actor's doSearch().
 */
package com.uu.lib.uiactor;

import android.view.View;

final class SearchNameClickListener implements View.OnClickListener {
    final SearchNameActor outer;

    SearchNameClickListener(SearchNameActor actor) {
        outer = actor;
    }

    @Override
    public final void onClick(View view) {
        outer.doSearch();
    }

}
