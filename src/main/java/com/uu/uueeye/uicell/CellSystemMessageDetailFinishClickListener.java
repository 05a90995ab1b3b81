/*
 * Closes the held CellSystemMessageDetail activity on click through its finish, with nothing else
 * changed.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class CellSystemMessageDetailFinishClickListener implements View.OnClickListener {
    final CellSystemMessageDetail detail;

    CellSystemMessageDetailFinishClickListener(CellSystemMessageDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onClick(View v) {
        detail.finish();
    }
}
