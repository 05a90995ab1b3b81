/*
 * Click handler that closes the CellCollectionEeyeMap it holds by calling finish, with no other
 * cleanup.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class FinishEeyeMapListener implements android.view.View.OnClickListener {
    
    FinishEeyeMapListener(CellCollectionEeyeMap eyeMap) {
        this.map = eyeMap;
    }
    
    public final void onClick(View view) {
        this.map.finish();
    }
    
    final CellCollectionEeyeMap map;
}
