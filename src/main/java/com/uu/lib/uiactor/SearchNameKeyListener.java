/*
 * Triggers the actor's doSearch when Enter is released. Ignoring ACTION_DOWN keeps one key press
 * from searching twice.
 */
package com.uu.lib.uiactor;

import android.view.KeyEvent;
import android.view.View;

final class SearchNameKeyListener implements View.OnKeyListener {
    final SearchNameActor outer;

    SearchNameKeyListener(SearchNameActor actor) {
        outer = actor;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        /* 回车发出POI检索请求 */
        if (KeyEvent.KEYCODE_ENTER == keyCode
                && KeyEvent.ACTION_UP == event.getAction())
            outer.doSearch();
        // Returning false lets the edit box process the key as well.
        return false;
    }

}
