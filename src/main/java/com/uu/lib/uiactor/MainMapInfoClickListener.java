/*
 * Opens a fresh MainMapInfoDialog on each click, first dismissing and dropping any dialog the
 * owner still holds, so infoHelper keeps at most one.
 */
package com.uu.lib.uiactor;

import android.view.View;

final class MainMapInfoClickListener implements View.OnClickListener {
    MainMapInfoClickListener(MainMapInfoActor actor) {
        owner = actor;
    }

    @Override
    public final void onClick(View view) {
        if(owner.infoHelper != null) {
            owner.infoHelper.dismiss();
            owner.infoHelper = null;
        }
        owner.infoHelper = new MainMapInfoDialog(owner, owner.context);
        owner.infoHelper.show();
    }

    final MainMapInfoActor owner;
}
