/*
 * Leaves the mark point map screen by handing the activity class stored in MapState to the static
 * CellCollectionMarkPointOnMap.ExitToActivity.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class MarkPointMapExitClickListener
    implements android.view.View.OnClickListener
{

    final CellCollectionMarkPointOnMap map;

    MarkPointMapExitClickListener(CellCollectionMarkPointOnMap markPointMap)
    {
        map = markPointMap;
    }

    public final void onClick(View view)
    {
        CellCollectionMarkPointOnMap.ExitToActivity(MapState.getMapClass());
    }
}
