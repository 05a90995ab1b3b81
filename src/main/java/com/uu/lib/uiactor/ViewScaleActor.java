/*
 * A map overlay with zoom-in and zoom-out buttons and a text button that shows the current map
 * scale. setMapView must be called before refreshScale, because refreshScale reads the scale and
 * its limits from mapView. refreshScale formats the scale label, applies the text colour, and
 * turns each button on or off depending on whether the scale has reached the map's minimum or
 * maximum. Both buttons share one touch listener, and each also has its own click and long-click
 * listener.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.MapView;
import com.solvevel.android.maps.animation.element.ScaleElement;
import com.uu.app.service.VersionSettingsStore;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

public class ViewScaleActor extends RelativeLayout {

	/**
	 * Flags for a zoom button being held down; refreshScale clears both whenever either scale
	 * limit is reached.
	 */
	Boolean zoomInHeld = false;
	Boolean zoomOutHeld = false;
	private Context context;

	MapView mapView;
	
	ImageButton zoomInButton = null;
	ImageButton zoomOutButton = null;
	private Button scaleText = null;
	
	private int scale;

	/**
	 * Last map colour applied to the scale text; -1 means no colour has been applied yet, so the
	 * first applyTextColor call always sets one.
	 */
	private int lastMapColor = -1;

	/**
	 * Bottom padding given in the layout, kept so that setBottomSpace(true) can restore it.
	 */
	private int bottomSpace;
	
	/**
	 * A single listener instance, attached to both zoom buttons in the constructor.
	 */
	private OnTouchListener touchListener = new ViewScaleTouchListener(this);


	/**
	 * Inflates view_zoom into this layout and wires the buttons. findViewById only works after
	 * inflate, so the lookups must come after it.
	 */
	public ViewScaleActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_zoom, this, true);

		zoomInButton = (ImageButton) findViewById(R.id.btZoomIn);
		zoomOutButton = (ImageButton) findViewById(R.id.btZoomOut);
		scaleText = (Button) findViewById(R.id.scaleText);
		

		zoomInButton.setOnClickListener(new ViewScaleActorZoomInClickListener(this));
		zoomInButton.setOnLongClickListener(new ViewScaleActorZoomInLongClickListener(this));
		zoomOutButton.setOnClickListener(new ViewScaleActorZoomOutClickListener(this));
		zoomOutButton.setOnLongClickListener(new ViewScaleLongClickListener(this));
		zoomOutButton.setOnTouchListener(touchListener);
		zoomInButton.setOnTouchListener(touchListener);
		// Read after super(context, attrs) has applied any padding from XML, so the value is the
		// layout's own bottom padding.
		bottomSpace = getPaddingBottom();
	}

	/**
	 * Keeps the layout's room under the zoom buttons (true) or drops it, for screens with no
	 * bottom bar (false).
	 */
	public final void setBottomSpace(boolean space) {
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), space ? bottomSpace : 0);
	}

	/**
	 * Used when the view is built in code rather than from XML; attrs is then null.
	 */
	public ViewScaleActor(Context context) {
		this(context, null);
	}


	/**
	 * Integer division drops the remainder in the label, so a scale of 2500 shows as "2km" and 999
	 * shows as "999m". A larger scale means more zoomed out.
	 */
	public final void refreshScale() {
		UIActivity.UIPostMe(1548);
		scale = (int) SolvevelManager.getZoomLevel(mapView.getMapScale()).scale;
		
		String formattedScale;
		if (scale >= 1000) {
			formattedScale = (scale / 1000) + "km";
		} else {
			formattedScale = scale + "m";
		}
		scaleText.setText(formattedScale);
		applyTextColor(this.context);

		// At or above the maximum scale the zoom-out button is released and disabled. An ongoing
		// ScaleElement animation is stopped only when the scale has gone past the limit.
		if (scale >= mapView.getMaxMapScale()) {
			zoomOutButton.setPressed(false);
			zoomOutButton.setEnabled(false);
			zoomInHeld = false;
			zoomOutHeld = false;
			if (scale > mapView.getMaxMapScale()) {
				mapView.stopAnimation(ScaleElement.class);
			}
		} else {
			zoomOutButton.setEnabled(true);
		}
		// Same rule at the minimum scale for zoom-in. Between the limits both buttons stay
		// enabled.
		if (scale <= mapView.getMinMapScale()) {
			zoomInButton.setPressed(false);
			zoomInButton.setEnabled(false);
			zoomInHeld = false;
			zoomOutHeld = false;
			if (scale < mapView.getMinMapScale()) {
				mapView.stopAnimation(ScaleElement.class);
			}
		}
		else {
			zoomInButton.setEnabled(true);
		}
		
	}

	/**
	 * Reads the stored map_color and changes the scale text colour only when that value differs
	 * from the last one applied. A null context skips everything.
	 */
	public final void applyTextColor(Context context)
	{
		if (context != null)
		{
			int color = VersionSettingsStore.getInt("map_color");
			boolean needUpdate = true;

			if (lastMapColor != -1)
				if (lastMapColor == color)
					needUpdate = false;
			if (needUpdate)
			{
				switch (color)
				{
					// -1 and 0 select the dark text colour, and 1 the light one. Any other value
					// leaves the colour as it is but is still recorded in lastMapColor.
					case -1:
					case 0:
						scaleText.setTextColor(context.getResources().getColor(R.color.scale_text_dark));
						break;
					case 1:
						scaleText.setTextColor(context.getResources().getColor(R.color.scale_text_light));
						break;
				}
				lastMapColor = color;
			}
		}
	}

	/**
	 * Sizes the scale text's width to the on-screen pixel length of the current map-scale
	 * distance, using the projection at the equator, then refreshes the label and buttons.
	 */
	public final void setMapView(MapView mapView)
	{
		this.mapView = mapView;
		int scaleHorizen = (int) this.mapView.getProjection().metersToEquatorPixels(
				(float) this.mapView.getMapScale());
		ViewGroup.LayoutParams layoutParams = this.scaleText.getLayoutParams();
		layoutParams.width = scaleHorizen;
		
		refreshScale();
	}

}
