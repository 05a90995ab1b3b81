/*
 * Subclass of the engine's PoiOverlay that turns a tapped RankedPoi into a VideoInfo popup
 * description, stores it in SharedSession and posts message 1573. It uses the items list, context,
 * mapView and normalMarker of the base class.
 */
package com.uu.lib.overlay;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.uu.lib.media.VideoInfo;
import com.uu.lib.uiactor.UIMapView;
import com.uu.model.RankedPoi;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.SharedSession;
import com.uu.uueeye.uicell.base.UIActivity;

public final class PoiOverlay
    extends com.uu.engine.model.PoiOverlay
{
    public PoiOverlay(Context context)
    {
        super(context);
    }

    public final void onTap(int index)
    {
        super.onTap(index);
        // The base tap handling always runs; the popup only when no map view is set or
        // getRenderTime returns true.
        if(mapView == null || ((UIMapView)mapView).getRenderTime())
        {
            RankedPoi rankedPoi = (RankedPoi) items.get(index);
            VideoInfo meInfo = new VideoInfo();
            // The tap index is stored in the duration field.
            meInfo.setDuration(index);
            meInfo.setThumbnail(rankedPoi.tel);
            meInfo.setPath(rankedPoi.getUid());
            meInfo.setLongitude(rankedPoi.location.getLongitude());
            meInfo.setLatitude(rankedPoi.location.getLatitude());
            meInfo.setTitle(rankedPoi.getName());
            meInfo.setSubtitle(DisplayUtil.formatDateTime(rankedPoi.updateTime));
            meInfo.setLevel(15);
            // A non-zero count is used as a drawable resource id, whose bitmap height sets the
            // offset. Otherwise the normal marker's height is used, or 0 when there is none.
            int count = ((RankedPoi) items.get(index)).getCount();
            int dev = 0;
            if (count != 0)
                dev = (((BitmapDrawable)context.getResources().getDrawable(count)).getBitmap()).getHeight();
            else if (normalMarker != null)
                dev = ((BitmapDrawable)normalMarker).getBitmap().getHeight();
            meInfo.setPosition(-dev);
            SharedSession.setPopupInfo(meInfo);
            UIActivity.UIPostMe(1573);
        }
    }
}
