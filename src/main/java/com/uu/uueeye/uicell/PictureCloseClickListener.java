/*
 * Close button of CellWebViewPictureExample; it finishes the activity without setting a result.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class PictureCloseClickListener implements View.OnClickListener {
    final CellWebViewPictureExample example;

    PictureCloseClickListener(CellWebViewPictureExample example) {
        this.example = example;
    }

    public final void onClick(View v) {
        this.example.finish();
    }
}
