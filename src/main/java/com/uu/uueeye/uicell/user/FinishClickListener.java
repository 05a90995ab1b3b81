/*
 * Click handler that closes the CellUserUnbindPhone activity by calling finish on it.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final CellUserUnbindPhone phone;
    
    FinishClickListener(CellUserUnbindPhone phone) {
        this.phone = phone;
    }
    
    @Override
    public final void onClick(View view) {
        phone.finish();
    }
}
