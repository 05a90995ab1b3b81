/*
 * Sends the user from the track screen to login. It first releases the check-point actor and stops
 * the track-line worker, each in its own try so a failure in one still lets the other run. It then
 * records "CellCollectionTrack" in ModuleHolder and starts CellUserLogin.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.state.ModuleHolder;
import com.uu.uueeye.uicell.user.CellUserLogin;

final class TrackLogoutClickListener
    implements android.view.View.OnClickListener
{

    final CellCollectionMyTrack track;

    TrackLogoutClickListener(CellCollectionMyTrack myTrack)
    {
        track = myTrack;
    }

    public final void onClick(View view)
    {
        try
        {
            track.checkPointActor.release();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            track.trackLineActor.stopWorker();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        ModuleHolder.setName("CellCollectionTrack");
        Intent intent = new Intent(track, CellUserLogin.class);
        track.startActivity(intent);
    }
}
