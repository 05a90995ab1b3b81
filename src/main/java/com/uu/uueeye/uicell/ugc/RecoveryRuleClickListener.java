/*
 * Click handler that opens the rule page in CellWebViewShow from the recovery result screen.
 */
package com.uu.uueeye.uicell.ugc;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.CellWebViewShow;

/**
 * 找回规则说明点击
 * 
 * 
 */
final class RecoveryRuleClickListener implements View.OnClickListener {
    
    /**
     * 所属Activity
     */
    final CellPlaceRecoveryRslt activity;
    
    /**
     * @param activity 所属Activity
     */
    RecoveryRuleClickListener(CellPlaceRecoveryRslt activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The local asset page goes in the "url" extra and the heading in "title", the same pair
        // the add and update rule listeners send.
        Intent intent = new Intent(activity, CellWebViewShow.class);
        intent.putExtra("url", 
                "file:///android_asset/webview/ugc_rule.html");
        intent.putExtra("title", "规则说明");
        activity.startActivity(intent);
    }

}
