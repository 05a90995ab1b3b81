package com.uu.uueeye.uicell;

import java.util.ArrayList;

import com.uu.model.PoiRecord;

final class TrackDataLoadTask
    implements Runnable
{

    final CellCollectionMyTrackOnMap map;
    final PoiRecord query;

    TrackDataLoadTask(CellCollectionMyTrackOnMap cellcollectionmytrackonmap, PoiRecord poirecord)
    {
        map = cellcollectionmytrackonmap;
        query = poirecord;
    }

    /**
     * Parsing and saving run on this worker thread. The list, which may be null, is handed to the
     * UI thread.
     */
    public final void run()
    {
        ArrayList arraylist = map.trackStore.parseAndSavePoints(query);
        map.runOnUiThread(new TrackDataDisplayTask(this, arraylist));
    }
}
