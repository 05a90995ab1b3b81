/*
 * Forwards each edit of the search box to the actor.
 */
package com.uu.uueeye.uicell.offline;

import android.text.Editable;
import android.text.TextWatcher;

final class CityListSearchWatcher implements TextWatcher
{
    CityListSearchWatcher(MapOfflineCityListActor actor)
    {
        this.actor = actor;
    }
    
    public final void afterTextChanged(Editable text)
    {
        // The Editable argument is ignored. The text passed is the one stored by onTextChanged,
        // which runs just before this callback and holds the text after the change.
        actor.onSearchChanged(this.text);
    }
    
    public final void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
        this.text = text;
    }
    
    public final void onTextChanged(CharSequence text, int start, int before, int count)
    {
        this.text = text;
    }
    
    private CharSequence text;
    
    final MapOfflineCityListActor actor;
}
