/*
 * Switches track recording on or off from the CellDoLog page, based on the static verboseEnabled
 * flag. Turning on marks the pending flag, starts locating, enables GPS point marking and shows a
 * toast. Turning off consumes the pending flag, stops locating, disables marking and shows a
 * toast.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.engine.core.ProviderHub;
import com.uu.lib.overlay2.MatchingController;
import com.uu.uueeye.R;
import com.uu.uueeye.state.PendingFlag;

final class DoLogToggleClickListener
    implements android.view.View.OnClickListener
{

    final CellDoLog logActivity;

    DoLogToggleClickListener(CellDoLog doLog)
    {
        logActivity = doLog;
    }

    public final void onClick(View view)
    {
        if(CellDoLog.verboseEnabled)
        {
            PendingFlag.consumePending();
            ProviderHub.getInstance().getSystemMonitor().stopLocating();
            MatchingController.setGpsPointFlag(false);
            CellDoLog.showToast(R.string.dolog_track_off);
        } else
        {
            PendingFlag.markPending();
            ProviderHub.getInstance().getSystemMonitor().startLocating();
            MatchingController.setGpsPointFlag(true);
            CellDoLog.showToast(R.string.dolog_track_on);
        }
        // The flag flips only after the branch, so the branch above acts on the old value.
        CellDoLog.verboseEnabled = !CellDoLog.verboseEnabled;
        logActivity.verboseBox.setChecked(CellDoLog.verboseEnabled);
    }
}
