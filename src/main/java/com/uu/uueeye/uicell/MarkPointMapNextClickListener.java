/*
 * Steps the mark point map forward to the next entry of pointList and keeps the prev and next
 * buttons in step.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class MarkPointMapNextClickListener
    implements android.view.View.OnClickListener
{

    final CellCollectionMarkPointOnMap map;

    MarkPointMapNextClickListener(CellCollectionMarkPointOnMap markPointMap)
    {
        map = markPointMap;
    }

    public final void onClick(View view)
    {
        // Moving away from index 0 re-enables prev.
        if(map.currentIndex == 0)
            map.btnPrev.setEnabled(true);
        // At the last index nothing moves. With 3 points, index 1 goes to 2, shows that point and
        // disables next.
        if(map.currentIndex != map.pointList.size() - 1)
        {
            map.currentIndex++;
            map.showCurrentPoint();
            if(map.currentIndex == map.pointList.size() - 1)
                map.btnNext.setEnabled(false);
        }
    }
}
