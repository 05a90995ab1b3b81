/*
 * Flips CellDoLog's static fileEnabled flag and shows it in fileBox. Turning it on also opens the
 * system monitor log and shows a toast.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.engine.core.ProviderHub;
import com.uu.uueeye.R;

final class DoLogSwitchClickListener
    implements android.view.View.OnClickListener
{

    final CellDoLog logActivity;

    DoLogSwitchClickListener(CellDoLog doLog)
    {
        logActivity = doLog;
    }

    public final void onClick(View view)
    {
        CellDoLog.fileEnabled = !CellDoLog.fileEnabled;
        // Only the switch-on case calls the system monitor; switching off changes nothing but the
        // flag and the checkbox.
        if(CellDoLog.fileEnabled)
        {
            ProviderHub.getInstance().getSystemMonitor().openLog();
            CellDoLog.showToast(R.string.dolog_file_log_on);
        }
        logActivity.fileBox.setChecked(CellDoLog.fileEnabled);
    }
}
