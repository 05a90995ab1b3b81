/*
 * Runs the actor's keyword search when Enter is released. Acting only on ACTION_UP keeps one key
 * press, which sends both down and up events, from searching twice.
 */
package com.uu.lib.uiactor;

import android.view.KeyEvent;
import android.view.View;

final class CountrySearchKeyListener implements View.OnKeyListener {
    final SearchNameInCountryActor outer;

    /**
     * 回车键监听
     */
    CountrySearchKeyListener(SearchNameInCountryActor actor) {
        outer = actor;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_ENTER == keyCode
                && KeyEvent.ACTION_UP == event.getAction())
            outer.searchKeyword();
        // Returning false leaves the key event unconsumed, so the edit box still receives it.
        return false;
    }

}
