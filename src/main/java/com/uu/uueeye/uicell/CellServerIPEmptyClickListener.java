package com.uu.uueeye.uicell;

import android.view.View;

final class CellServerIPEmptyClickListener implements View.OnClickListener {
    final CellServerIP ip;

    CellServerIPEmptyClickListener(CellServerIP ip) {
        this.ip = ip;
    }

    /**
     * Does nothing: the click is absorbed with no effect.
     */
    @Override
    public final void onClick(View v) {
    }
}
