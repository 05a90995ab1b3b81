/*
 * Click handler that closes the CellCollectionMarkPoint screen it was given by calling its finish
 * method.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class FinishMarkPointListener implements android.view.View.OnClickListener {

    FinishMarkPointListener(CellCollectionMarkPoint markPoint) {
        this.point = markPoint;
    }

    public final void onClick(View view) {
        point.finish();
    }
    
    final CellCollectionMarkPoint point;
}
