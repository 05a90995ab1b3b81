/*
 * Opens CellWebViewShow on a rules page bundled with the app, passing the page address under "url"
 * and a fixed title under "title".
 */
package com.uu.uueeye.uicell.ugc;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.CellWebViewShow;

final class PlaceRuleClickListener implements View.OnClickListener {

    final CellPlaceNotExist owner;

    PlaceRuleClickListener(CellPlaceNotExist cellPlaceNotExist) {
        super();
        this.owner = cellPlaceNotExist;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(owner, CellWebViewShow.class);
        intent.putExtra("url", "file:///android_asset/webview/ugc_rule.html");
        intent.putExtra("title", "\u89C4\u5219\u8BF4\u660E");
        owner.startActivity(intent);
    }
}
