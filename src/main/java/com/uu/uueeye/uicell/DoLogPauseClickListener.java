/*
 * Toggles the log service on the CellDoLog page. If the shared static consoleEnabled flag is set
 * it stops the service, otherwise it starts it. It then flips the flag and mirrors it in
 * consoleBox.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class DoLogPauseClickListener
    implements android.view.View.OnClickListener
{

    final CellDoLog logActivity;

    DoLogPauseClickListener(CellDoLog doLog)
    {
        logActivity = doLog;
    }

    public final void onClick(View view)
    {
        if(CellDoLog.consoleEnabled)
            logActivity.stopLogService();
        else
            logActivity.startLogService();
        CellDoLog.consoleEnabled = !CellDoLog.consoleEnabled;
        logActivity.consoleBox.setChecked(CellDoLog.consoleEnabled);
    }
}
