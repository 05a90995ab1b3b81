/*
 * Opens the CellUserLogin screen from the mark-point list, first recording the module name
 * CellCollectionMarkPoint in ModuleHolder.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.state.ModuleHolder;
import com.uu.uueeye.uicell.user.CellUserLogin;

final class MarkPointLoginClickListener implements android.view.View.OnClickListener {

    MarkPointLoginClickListener(CellCollectionMarkPoint markPoint) {
        this.point = markPoint;
    }

    public final void onClick(View view) {
        // The name is set before startActivity, so it is already stored when the login screen is
        // launched.
        ModuleHolder.setName("CellCollectionMarkPoint");
        Intent intent = new Intent(point, CellUserLogin.class);
        point.startActivity(intent);
    }

    final CellCollectionMarkPoint point;
}
