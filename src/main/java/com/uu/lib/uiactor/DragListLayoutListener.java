/*
 * Records DragListView's headerContent height as triggerHeight after the first layout pass.
 */
package com.uu.lib.uiactor;

import android.view.ViewTreeObserver;

final class DragListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    DragListLayoutListener(DragListView dragListView) {
        listView = dragListView;
    }

    @Override
    public final void onGlobalLayout() {
        int i = listView.headerContent.getHeight();
        listView.triggerHeight = i;
        // Removed after the first call, so later layouts do not change triggerHeight.
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    final DragListView listView;
}
