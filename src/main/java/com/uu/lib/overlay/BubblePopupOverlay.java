/*
 * Map popup anchored at a GeoPoint. Its background uses a 192 by 60 rectangle with the
 * popup_normal bitmap and, as the second bitmap, popup_push; both are loaded from resources on
 * each construction.
 */
package com.uu.lib.overlay;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.solvevel.android.maps.PopupBackground;
import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.util.GeoPoint;
import com.uu.uueeye.R;

public final class BubblePopupOverlay extends PopupOverlay {
	public BubblePopupOverlay(Context context, GeoPoint gp) {
		super(new PopupBackground(new Rect(0, 0, 192, 60), ((BitmapDrawable)context.getResources().getDrawable(R.drawable.popup_normal)).getBitmap(), ((BitmapDrawable)context.getResources().getDrawable(
				R.drawable.popup_push)).getBitmap()), gp);
	}
}
