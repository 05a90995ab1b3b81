package com.uu.lib.uiactor;

import android.view.KeyEvent;
import android.view.View;

final class CountrySearchKeyListener implements View.OnKeyListener {
    final SearchNameInCountryActor outer;

    /**
     * 回车键监听
     */
    CountrySearchKeyListener(SearchNameInCountryActor searchnameincountryactor) {
        outer = searchnameincountryactor;
    }

    /**
     * Acts only on Enter release, so one press searches once. Returns false so other key handling
     * continues.
     */
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyevent) {
        if (KeyEvent.KEYCODE_ENTER == keyCode
                && KeyEvent.ACTION_UP == keyevent.getAction())
            outer.searchKeyword();
        return false;
    }

}
