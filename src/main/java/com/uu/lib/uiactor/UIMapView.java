/*
 * A map view subclass that manages the offset of the map center, inserts overlays by priority
 * level, shows popups and supplies its own single- and multi-touch gesture listeners. applyOffset
 * stores the horizontal and vertical offsets and passes them to setOffsetToCenter. setPopupOverlay
 * can first switch the vertical offset to the value given to setTargetOffsetY. addOverlay keeps an
 * overlay list that is sorted by descending priority level in that order. Exceptions thrown by
 * base touch handling are printed, and the event then counts as unhandled.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.solvevel.android.maps.MultiGestureListener;
import com.solvevel.android.maps.Overlay;
import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.maps.SingleGestureListener;
import com.solvevel.android.util.GeoPoint;
import com.uu.lib.media.VideoInfo;
import com.uu.uueeye.state.SharedSession;

import java.util.List;

public class UIMapView extends com.solvevel.android.maps.MapView
{
	/**
	 * Stored here and also registered with the base class by setMapViewListener.
	 */
	MapViewTapListener tapListener;

	private MapSingleGestureListener singleGestureListener;
	/**
	 * Returned by getRenderTime and set by setKeepCentered.
	 */
	protected boolean keepCentered = true;
	private int offsetX = 0;
	private int offsetY = 0;
	/**
	 * Vertical offset that setPopupOverlay switches to when a popup is shown.
	 */
	private int targetOffsetY = 0;

	public UIMapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public final void setTargetOffsetY(int offsetY)
	{
		this.targetOffsetY = offsetY;
	}

	public final void applyOffset(int offsetX, int offsetY, int mode)
	{
		this.offsetX = offsetX;

		// Runs only in mode 0, when the vertical offset shrinks and the location overlay's upward
		// mode is 1. The map is then recentered on the point under (width/2 - offsetX, height/2 +
		// new offsetY). Example: a 480x800 view with offsetX 0 and a new offsetY of 100 centers on
		// pixel (240, 500).
		if (mode == 0 && this.offsetY > offsetY)
		{
			if (this.getMyLocationOverlay() != null
					&& this.getMyLocationOverlay().getUpwordMode() == 1)
			{
				int wid = this.getWidth();
				int hei = this.getHeight();
				GeoPoint tempPoint = this.getProjection()
						.fromPixels(
								wid / 2 - offsetX,
								hei / 2
										+ (int) offsetY);// 将屏幕上一点的距离转化为地理坐标的经纬度值
				this.getController().setCenter(tempPoint, false);
			}
		}
		// Stored before the base call, so setPopupOverlay compares targetOffsetY against the
		// newest value.
		this.offsetY = offsetY;

		super.setOffsetToCenter(offsetX, offsetY);

	}

	public final void addOverlay(Overlay overlay)
	{
		// The default of 0 puts the overlay at the front; this also covers a null or empty list.
		int insertPos = 0;
		List<Overlay> list = getOverlays();
		int priority = overlay.getPriorityLevel();
		if (list != null)
		{
			int size = list.size();
			if (size > 0)
			{
				// With one overlay, the new one goes after it when the existing level is greater
				// than or equal to the new level, otherwise before it. Example: existing 5 and new
				// 3 gives index 1; new 7 gives index 0.
				if (size == 1)// 只有一个overlay
				{
					Overlay tmp = list.get(0);
					if (tmp.getPriorityLevel() >= priority)
					{
						insertPos = size;
					}
				}
				else
				// 个数大于一个
				{
					Overlay first = list.get(0);
					Overlay last = list.get(size - 1);
					if (first != null && last != null)
					{
						// A level at or below the last one is appended. Past this test the level
						// is above the last one, so the next branch is taken only when it is at or
						// above the first one.
						if (priority <= last.getPriorityLevel())
						{
							insertPos = size;
						}
						else if (priority <= last.getPriorityLevel()
								|| priority >= first.getPriorityLevel())
						{
							insertPos = 0;
						}
						else
						{
							// Here the level lies strictly between the last and first levels. The
							// new overlay goes before the first entry whose level is at or below
							// it. Example: levels [9,6,2] with new level 4 give j=2, and the list
							// becomes [9,6,4,2].
							boolean done = false;
							for (int i = 0; i < size; i++)
							{
								Overlay higher = list.get(i);
								for (int j = i + 1; j < size; j++)
								{
									Overlay lower = list.get(j);
									if (higher != null && lower != null)
									{
										if (priority <= higher.getPriorityLevel()
												&& priority >= lower.getPriorityLevel())
										{
											insertPos = j;
											done = true;
											break;
										}
									}
								}
								if (done)
								{
									break;
								}
							}
						}
					}
				}
			}
		}
		getOverlays().add(insertPos, overlay);
	}

	public final void showPopup(PopupOverlay pop, GeoPoint center)
	{
		// A null center keeps the current map center.
		if (center != null)
		{
			//保留这个中心点
			getController().setCenter(center);
		}
		this.setPopupOverlay(pop);
		super.requestRender();
	}

	public final void setMapViewListener(MapViewTapListener listener)
	{
		tapListener = listener;
		super.regMapViewListener(listener);
	}

	public final void setKeepCentered(boolean keep)
	{
		keepCentered = keep;
	}

	public final boolean getRenderTime()
	{
		return keepCentered;
	}

	public final void removeOverlay(Overlay overlay)
	{
		this.getOverlays().remove(overlay);

	}

	public final boolean containsOverlay(Overlay overlay)
	{
		return this.getOverlays().contains(overlay);
	}

	@Override
	public void clearMemoryData()
	{
		// Order matters: cached data is dropped, then reloaded, then redrawn.
		super.clearMemoryData();
		super.refreshData();
		super.requestRender();
	}

	@Override
	protected SingleGestureListener createSingleGestureListener()
	{
		singleGestureListener = new MapSingleGestureListener(this, this);
		return singleGestureListener;
	}

	@Override
	protected MultiGestureListener createMultiGestureListener()
	{
		MapScaleGestureListener mapScaleGestureListener = new MapScaleGestureListener(
				this, this);
		return mapScaleGestureListener;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean result = false;
		try
		{
			// Exceptions from the base handler are printed, and false is returned for that event.
			result = super.onTouchEvent(event);

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return result;
	}

	@Override
	public void setPopupOverlay(PopupOverlay pop)
	{
		// The offset switches only when it differs from the target, the popup is non-null, and the
		// session popup info exists with a level other than 9. The call uses mode 3, so
		// applyOffset does not recenter the map, because that happens only in mode 0.
		if (offsetY != targetOffsetY)
		{
			if (pop != null)
			{
				VideoInfo sn = SharedSession.getPopupInfo();
				if (sn != null && sn.getLevel() != 9)
				{
					offsetY = targetOffsetY;
					applyOffset(offsetX, offsetY, 3);
				}
			}
		}
		super.setPopupOverlay(pop);
	}
}
