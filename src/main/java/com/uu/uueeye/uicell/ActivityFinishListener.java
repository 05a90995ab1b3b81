/*
 * Click handler that closes the CellCollectionEeyeMap activity it was built with by calling its
 * finish method.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class ActivityFinishListener implements View.OnClickListener {
    
    ActivityFinishListener(CellCollectionEeyeMap eyeMap) {
        this.map = eyeMap;
    }
    
    public final void onClick(View view) {
        map.finish();
    }
    
    final CellCollectionEeyeMap map;
}
