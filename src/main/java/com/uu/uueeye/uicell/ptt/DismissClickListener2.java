/*
 * Click handler that only dismisses the delete-message dialog it was built with.
 */
package com.uu.uueeye.uicell.ptt;

import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {
    final DeleteMessageDialog dialog;

    DismissClickListener2(DeleteMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
