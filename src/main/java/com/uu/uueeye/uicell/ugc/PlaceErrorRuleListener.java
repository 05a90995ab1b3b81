/*
 * Opens the rule explanation. It starts the in-app web view activity with a bundled asset page and
 * the title "规则说明", and the report screen stays underneath on the back stack.
 */
package com.uu.uueeye.uicell.ugc;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.CellWebViewShow;

/**
 * 查看规则说明
 *
 */
final class PlaceErrorRuleListener implements View.OnClickListener {
    
    final CellPlaceError owner;
    
    PlaceErrorRuleListener(CellPlaceError cellPlaceError) {
        owner = cellPlaceError;
    }
    
    @Override
    public final void onClick(View v) {
        Intent intentWeb = new Intent(owner, CellWebViewShow.class);
        intentWeb.putExtra("url", "file:///android_asset/webview/ugc_rule.html");
        intentWeb.putExtra("title", "规则说明");
        owner.startActivity(intentWeb);
    }
}
