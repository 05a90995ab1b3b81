/*
 * Item overlay whose category number decides how a tap is described. onTap reads the tapped entry
 * from the data source for that category and turns it into a VideoInfo. It stores the VideoInfo
 * with SharedSession.setPopupInfo and posts UI message 1573. Taps are handled only when no map
 * view is attached or its getRenderTime returns true. Touch events pass through only while
 * touchable is set. The primary and secondary lists are supplied by callers, and primary backs
 * category 10.
 */
package com.uu.lib.overlay;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.uu.engine.user.favorite.store.FavoriteStore;
import com.uu.engine.user.route.Extent;
import com.uu.engine.user.route.RouteInfo;
import com.uu.lib.media.VideoInfo;
import com.uu.lib.uiactor.UIMapView;
import com.uu.model.PoiDetail;
import com.uu.model.PoiExtra;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.ItemLists;
import com.uu.uueeye.state.ListStore;
import com.uu.uueeye.state.SharedSession;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

public final class CategoryOverlay
	extends BaseItemOverlay
{

	private int category;

	private boolean touchable;

	private List primary;

	private List secondary;

	/**
	 * Goes through the byte-marker constructor, so the priority level is PopupTypeMapper's mapping
	 * of the category, not the raw number.
	 */
	public CategoryOverlay(Context context, int category)
	{
		super(context, category, (byte) 0);
		touchable = true;
		this.category = category;
	}

	/**
	 * Returns the primary list, creating and storing an empty one when none is set. This public
	 * method does not override BaseItemOverlay's private method of the same name, so setItems and
	 * clearItems there still call the base version.
	 */
	public final List recycleItems() {
		if (primary == null)
			primary = new ArrayList();
		return primary;
	}

	public final void setTouchable(boolean b) {
		touchable = b;
	}

	public final void setPrimary(List primary) {
		this.primary = primary;
	}

	/**
	 * Lazily created like the primary list, so callers can fill it in place.
	 */
	public final List getSecondary() {
		if (secondary == null)
			secondary = new ArrayList();
		return secondary;
	}

	public final void setSecondary(List secondary) {
		this.secondary = secondary;
	}

	public final void clearSecondary() {
		if (secondary != null)
			secondary.clear();
	}

	/**
	 * While not touchable, events never reach the base overlay and false is returned.
	 */
	public final boolean onTouchEvent(MotionEvent event) {
		if (touchable)
			return super.onTouchEvent(event);
		else
			return false;
	}

	/**
	 * Every exception thrown while the popup is built is caught and printed, so a failing lookup
	 * just leaves the tap without effect.
	 */
	public final void onTap(int index) {
		try
		{
			UIMapView mapView = (UIMapView)(this.mapView);
			if (mapView == null || mapView.getRenderTime()) {
				// Category 23 only posts message 1573 with the index; no popup info is stored.
				if (category == 23) {
					UIActivity.UIPostMe(1573, index);
				} else if (category == 4) {
					// Category 4 reads a PoiDetail from ListStore's second list; a missing list or
					// an index past its end ends the tap silently.
					ArrayList list = ListStore.getSecondList();
					if(list == null || index >= list.size())
						return;
					PoiDetail pd = (PoiDetail) list.get(index);
					VideoInfo meInfo = new VideoInfo();
					meInfo.setLongitude(pd.location.getLongitude());
					meInfo.setLatitude(pd.location.getLatitude());
					meInfo.setTitle(pd.getName());
					meInfo.setGenre(pd.getCity());
					meInfo.setAlbum(pd.getOpenHours());
					String mHour = DisplayUtil.formatDateTime(pd.updateTime);
					meInfo.setSubtitle(mHour);
					meInfo.setLevel(13);

					// The position is the negated icon height; for example, a 40-pixel-high bitmap
					// gives -40.
					int dev = (((BitmapDrawable)getMapItem(index).getIcon()).getBitmap()).getHeight();
					meInfo.setPosition(-dev);
					SharedSession.setPopupInfo(meInfo);
					UIActivity.UIPostMe(1573);
				} else if (category == 5) {
					// Category 5 reads a PoiExtra from the first list and adds phone, uid,
					// province and zip code, with description "markPoint" and level 2.
					ArrayList list = ListStore.getFirstList();
					if(list == null || index >= list.size())
						return;
					PoiExtra pe = (PoiExtra) list.get(index);
					VideoInfo meInfo = new VideoInfo();
					meInfo.setThumbnail(pe.tel);
					meInfo.setPath(pe.getUid());
					meInfo.setLongitude(pe.location.getLongitude());
					meInfo.setLatitude(pe.location.getLatitude());
					meInfo.setTitle(pe.getName());
					meInfo.setGenre(pe.province);
					meInfo.setLyrics(pe.zipCode);
					String mHour = DisplayUtil.formatDateTime(pe.updateTime);
					meInfo.setSubtitle(mHour);
					meInfo.setDescription("markPoint");
					meInfo.setLevel(2);
					int dev = (((BitmapDrawable)getMapItem(index).getIcon()).getBitmap()).getHeight();
					meInfo.setPosition(-dev);
					SharedSession.setPopupInfo(meInfo);
					UIActivity.UIPostMe(1573);
				} else if (category == 9) {
					// Category 9 reads the favorite at the same index from FavoriteStore; an index
					// past that list's end throws and is caught below.
					PoiDetail pd = (PoiDetail) FavoriteStore.queryAll().getItems().get(index);
					VideoInfo meInfo = new VideoInfo();
					meInfo.setLongitude(pd.location.getLongitude());
					meInfo.setLatitude(pd.location.getLatitude());
					meInfo.setTitle(pd.getName());
					meInfo.setGenre(pd.getCity());
					meInfo.setAlbum(pd.getOpenHours());
					String mHour = DisplayUtil.formatDateTime(pd.updateTime);
					meInfo.setSubtitle(mHour);
					meInfo.setLevel(13);

					int dev = (((BitmapDrawable)getMapItem(index).getIcon()).getBitmap()).getHeight();
					meInfo.setPosition(-dev);
					SharedSession.setPopupInfo(meInfo);
					UIActivity.UIPostMe(1573);
				} else if (category == 10) {
					// Category 10 uses the caller-supplied primary list and does nothing while it
					// is unset.
					if (primary != null) {
						PoiExtra pe = (PoiExtra) primary.get(index);
						VideoInfo meInfo = new VideoInfo();
						meInfo.setThumbnail(pe.tel);
						meInfo.setPath(pe.getUid());
						meInfo.setLongitude(pe.location.getLongitude());
						meInfo.setLatitude(pe.location.getLatitude());
						meInfo.setTitle(pe.getName());
						meInfo.setGenre(pe.province);
						meInfo.setLyrics(pe.zipCode);
						String mHour = DisplayUtil.formatDateTime(pe.updateTime);
						meInfo.setSubtitle(mHour);
						meInfo.setDescription("markPoint");
						meInfo.setLevel(2);
						int dev = (((BitmapDrawable)getMapItem(index).getIcon()).getBitmap()).getHeight();
						meInfo.setPosition(-dev);
						SharedSession.setPopupInfo(meInfo);
						UIActivity.UIPostMe(1573);
					}
				} else if (category == 17) {
					// Category 17 takes position and title from the overlay's own MapItem rather
					// than an outside list.
					MapItem item = getMapItem(index);
					VideoInfo meInfo = new VideoInfo();
					meInfo.setLongitude(item.getPoint().longitude);
					meInfo.setLatitude(item.getPoint().latitude);
					meInfo.setTitle(item.getTitle());
					meInfo.setLevel(1);
					int dev = (((BitmapDrawable)getMapItem(index).getIcon()).getBitmap()).getHeight();
					meInfo.setPosition(-dev);
					SharedSession.setPopupInfo(meInfo);
					UIActivity.UIPostMe(1573);
				} else if (category == 18
						|| category == 19
						|| category == 20) {
					// Categories 18 and 19 take the RouteInfo at the tap index from the pending or
					// cached item lists; 20 uses the single RouteInfo held by the Extent instance.
					List<?> dataList = null;
					RouteInfo info = null;
					if (category == 18) {
						dataList = ItemLists.getPendingItems();
					} else if (category == 19) {
						dataList = ItemLists.getCachedItems();
					} else if (category == 20) {
						Extent extent = Extent.getInstance();
						info = extent.getRouteInfo();
					}
					if (dataList != null || info != null) {
						if (dataList != null) {
							info = (RouteInfo) dataList.get(index);
						}
						VideoInfo meInfo = new VideoInfo();
						// The route name is parsed as a long; a non-numeric name throws
						// NumberFormatException, which is caught below.
						meInfo.setDuration(Long.valueOf(info.getName()));
						meInfo.setLongitude(info.getLocation().getLongitude());
						meInfo.setLatitude(info.getLocation().getLatitude());
						meInfo.setTitle(info.getDescription());
						// The id is shown as genre, with the display name used instead when the id
						// is null or empty.
						String genre = info.getId();
						if(TextUtils.isEmpty(genre)) {
							genre = info.getDisplayName();
						}
						meInfo.setGenre(genre);
						meInfo.setFrameRate(info.getLevel());
						if (category == 18) {
							info.computeExtent();
						} else if (category == 20) {
							Extent.getInstance();
						}
						meInfo.setLevel(14);
						meInfo.setHidden(true);
						// Integer division runs first: a 50-pixel icon gives 50/4 = 12, times 3 is
						// 36, so the position is -36.
						int dev = (((BitmapDrawable)getMapItem(index).getIcon()).getBitmap()).getHeight()/4 * 3;
						meInfo.setPosition(-dev);
						SharedSession.setPopupInfo(meInfo);
						UIActivity.UIPostMe(1573);
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
