/*
 * Closes the held CellSystemMessage activity on click through its finish; any result set earlier
 * stays in place.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class CellSystemMessageFinishClickListener implements View.OnClickListener {
    final CellSystemMessage message;

    CellSystemMessageFinishClickListener(CellSystemMessage message) {
        this.message = message;
    }
    
    @Override
    public final void onClick(View v) {
        message.finish();
    }
}
