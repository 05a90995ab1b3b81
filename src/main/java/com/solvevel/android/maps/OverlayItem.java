package com.solvevel.android.maps;

import android.graphics.drawable.Drawable;

import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.util.GeoPoint;

import java.util.Comparator;

/**
 * Encapsulates the information of an item shown on an overlay.
 * 
 */
public class OverlayItem
{
    /**
     * States are matched exactly, not as bit flags: setState ignores any other value.
     */
    static int STATE_NORMAL = 0;

    static int STATE_PRESSED = 1;

    static int STATE_SELECTED = 2;

    static int STATE_FOCUSED = 4;

    /**
     * Compares two overlay items. It is typically used to sort a collection of
     * overlay items.
     */
    static Comparator<OverlayItem> ITEM_COMPARATOR = new OverlayItemComparator();

    /**
     * pointx and pointy are coordinates local to this tile.
     */
    protected TileKey blockID; // 覆盖物所在块

    protected float pointx;

    protected float pointy;

    protected final String mSnippet;

    protected final String mTitle;

    protected Drawable mMarker;

    protected Drawable mPressedMarker;

    protected Drawable mSelectedMarker;

    protected Drawable mExtraMarker;

    protected Drawable mFocusedMarker;

    protected GeoPoint mPoint;

    public int index; // 存储同一图层覆盖物的索引

    /**
     * -1 unless set; MyLocationOverlay sets 0.
     */
    public int positionType = -1;

    /**
     * 设置覆盖物是否需要根据地图的旋转角度旋转 </br>要注意对于定位覆盖物会根据旋转角度变化实时变化
     */
    public boolean isRotate = false;

    /**
     * MyLocationOverlay stores radians here.
     */
    public float bearing;

    /**
     * Creates an {@link OverlayItem}.
     * 
     * @param point the geographical coordinate where this item should be
     *            anchored
     * @param title the text content that should be dispayed in this item
     * @param snippet the additional text content that should be dispayed in
     *            this item
     */
    public OverlayItem(GeoPoint point, String title, String snippet)
    {
        mPoint = point;
        mTitle = title;
        mSnippet = snippet;
    }

    public float getPointx()
    {
        return pointx;
    }

    public float getPointy()
    {
        return pointy;
    }

    public void setState(Drawable marker, int state)
    {
        if (state == STATE_NORMAL)
        {
            mMarker = marker;
        }
        if (state == STATE_PRESSED)
        {
            mPressedMarker = marker;
        }
        if (state == STATE_SELECTED)
        {
            mSelectedMarker = marker;
        }
        if (state == STATE_FOCUSED)
        {
            mFocusedMarker = marker;
        }
    }

    /**
     * @return the item's drawable marker, which is an image.
     */
    public Drawable getMarker()
    {
        return mMarker;
    }

    public Drawable getMarker(int state)
    {
        // Any unknown state returns the normal icon.
        return (state == STATE_NORMAL) ? mMarker : ((state == STATE_PRESSED) ? mPressedMarker
                : ((state == STATE_SELECTED) ? mSelectedMarker : ((state == STATE_FOCUSED) ? mFocusedMarker
                        : mMarker)));
    }

    public GeoPoint getPoint()
    {
        return mPoint;
    }

    /**
     * @return the item's text content, to be used as an additional description.
     */
    public String getSnippet()
    {
        return mSnippet;
    }

    /**
     * @return the item's text content, which will be the item's title by
     *         default.
     */
    public String getTitle()
    {
        return mTitle;
    }

    /**
     * Sets the drawable marker for this item, for all states.
     * 
     * @param marker the {@link Drawable} to be used for this item.
     */

    public void setMarker(Drawable marker)
    {
        // The extra icon is not touched.
        mMarker = marker;
        mPressedMarker = marker;
        mSelectedMarker = marker;
        mFocusedMarker = marker;
    }

    public void setExtraMarker(Drawable marker)
    {
        mExtraMarker = marker;
    }

    public Drawable getExtraMarker()
    {
        return mExtraMarker;
    }
}
