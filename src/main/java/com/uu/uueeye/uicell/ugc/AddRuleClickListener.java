/*
 * Click handler that opens the rule page in CellWebViewShow from the CellPlaceAdd screen.
 */
package com.uu.uueeye.uicell.ugc;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.CellWebViewShow;

/**
 * 规则说明点击
 * 
 * 
 */
final class AddRuleClickListener implements View.OnClickListener {

    /**
     * 所属Activity
     */
    final CellPlaceAdd activity;
    
    /**
     * @param activity 所属Activity
     */
    AddRuleClickListener(CellPlaceAdd activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        // The page goes as a local asset address in the "url" extra and the heading in "title";
        // the recovery and update rule listeners send the same pair.
        Intent intent = new Intent(activity, CellWebViewShow.class);
        intent.putExtra("url", 
                "file:///android_asset/webview/ugc_rule.html");
        intent.putExtra("title", "规则说明");
        activity.startActivity(intent);
    }
    
}
