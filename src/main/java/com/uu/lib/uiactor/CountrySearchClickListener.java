/*
 * Search-button handler that delegates straight to the actor's searchKeyword().
 */
package com.uu.lib.uiactor;

import android.view.View;

final class CountrySearchClickListener implements View.OnClickListener {
    final SearchNameInCountryActor outer;

    CountrySearchClickListener(SearchNameInCountryActor actor) {
        outer = actor;
    }

    @Override
    public final void onClick(View view) {
        outer.searchKeyword();
    }

}
