/*
 * Flips the track-node checkbox on each row click, stores the new state under "track_node" as 1 or
 * 0, and starts or stops RouteFacade's voice to match.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.engine.alert.RouteFacade;
import com.uu.app.service.VersionSettingsStore;

final class TrackNodeClickListener implements View.OnClickListener {
    TrackNodeClickListener(MainMapInfoDialog maininfodialog) {
        owner = maininfodialog;
    }

    @Override
    public final void onClick(View view) {
        // i holds the new state: 0 unless the box was just checked.
        int i = 0;
        if(owner.trackNodeBox.isChecked()) {
            owner.trackNodeBox.setChecked(false);
        } else {
            owner.trackNodeBox.setChecked(true);
            i = 1;
        }
        VersionSettingsStore.putInt("track_node", i);
        if(i == 1)
            RouteFacade.startVoice();
        else
            RouteFacade.stopVoice();
    }

    final MainMapInfoDialog owner;
}
