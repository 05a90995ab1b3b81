/*
 * Steps the mark point map back one entry of pointList, mirroring the next listener's button
 * handling.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class MarkPointMapPrevClickListener
    implements android.view.View.OnClickListener
{

    final CellCollectionMarkPointOnMap map;

    MarkPointMapPrevClickListener(CellCollectionMarkPointOnMap markPointMap)
    {
        map = markPointMap;
    }

    public final void onClick(View view)
    {
        // Moving away from the last index re-enables next.
        if(map.currentIndex == map.pointList.size() - 1)
            map.btnNext.setEnabled(true);
        // At index 0 nothing moves. Index 1 goes to 0, shows that point and disables prev.
        if(map.currentIndex != 0)
        {
            map.currentIndex--;
            map.showCurrentPoint();
            if(map.currentIndex == 0)
                map.btnPrev.setEnabled(false);
        }
    }
}
