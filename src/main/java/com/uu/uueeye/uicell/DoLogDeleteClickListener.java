/*
 * Handles taps on the clear-map-data row or its checkbox on the CellDoLog page. Each tap flips the
 * page's wifiEnabled flag and mirrors it in logEnableBox. When the flag becomes true it also
 * clears all search-history caches, posts UI message 17163 and shows a toast.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.app.service.SearchHistoryManager;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class DoLogDeleteClickListener
    implements android.view.View.OnClickListener
{

    final CellDoLog logActivity;

    DoLogDeleteClickListener(CellDoLog doLog)
    {
        logActivity = doLog;
    }

    public final void onClick(View view)
    {
        switch(view.getId())
        {
        // Taps from any other view id return before any state changes.
        default:
            return;

        case R.id.clear_map_data_layout: 
        case R.id.clear_map_data: 
            logActivity.wifiEnabled = !logActivity.wifiEnabled;
            break;
        }
        logActivity.logEnableBox.setChecked(logActivity.wifiEnabled);
        if(logActivity.wifiEnabled)
        {
            SearchHistoryManager.clearAllCaches();
            UIActivity.UIPostMe(17163);
            CellDoLog.showToast("\u5220\u9664\u5730\u56FE\u6570\u636E\u6210\u529F!");
            return;
        } else
        {
            return;
        }
    }
}
