/*
 * Hides the actor's keyboard on every touch of the city list.
 */
package com.uu.uueeye.uicell.offline;

import android.view.MotionEvent;
import android.view.View;

final class CityListTouchListener implements View.OnTouchListener
{
    CityListTouchListener(MapOfflineCityListActor actor)
    {
        this.actor = actor;
    }
    
    public final boolean onTouch(View v, MotionEvent event) 
    {
        actor.hideKeyboard();
        // Returning false leaves the event unconsumed, so the list still scrolls and clicks as
        // usual.
        return false;
    }
    
    final MapOfflineCityListActor actor;
}
