/*
 * Closes the mark point map screen when tapped, by finishing the CellCollectionMarkPointOnMap
 * activity it was created with.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class MarkPointMapFinishClickListener
    implements android.view.View.OnClickListener
{

    final CellCollectionMarkPointOnMap map;

    MarkPointMapFinishClickListener(CellCollectionMarkPointOnMap markPointMap)
    {
        map = markPointMap;
    }

    public final void onClick(View view)
    {
        map.finish();
    }
}
