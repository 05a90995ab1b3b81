/*
 * Click handler that opens the rule page in CellWebViewShow from the update screen.
 */
package com.uu.uueeye.uicell.ugc;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.CellWebViewShow;

/**
 * 更新规则说明单击监听器
 * 
 * 
 */
final class UpdateRuleClickListener implements View.OnClickListener {
    
    /**
     * 所属Activity
     */
    final CellPlaceUpdateRecoveryInfo activity;
    
    /**
     * @param activity 所属Activity
     */
    UpdateRuleClickListener(CellPlaceUpdateRecoveryInfo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The local asset page travels in the "url" extra and the heading in "title", the same
        // pair the add and recovery rule listeners send.
        Intent intent = new Intent(activity, CellWebViewShow.class);
        intent.putExtra("url", 
                "file:///android_asset/webview/ugc_rule.html");
        intent.putExtra("title", "规则说明");
        activity.startActivity(intent);
    }

}
