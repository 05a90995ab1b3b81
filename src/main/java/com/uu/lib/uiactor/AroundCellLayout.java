/*
 * Inflates a collapsible panel with a toggle, a distance button and a scale button, and restores
 * its look from static state. The expanded flag and both modes are static, so every instance
 * shares them and a newly created layout shows the panel as that state was last left. Click
 * handling is delegated to separate listener classes that receive this layout, and
 * updateButtonsForScale disables the two mode buttons at large map scales.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvevel.android.maps.MapView;
import com.uu.uueeye.R;

public class AroundCellLayout extends LinearLayout {
	ImageView toggleButton, distanceButton, scaleButton;
	public LinearLayout panel;
	public static boolean expanded = false;
	/**
	 * Mode 1 selects the first drawable of each pair in the constructor, and any other value
	 * selects the second.
	 */
	static int distanceMode=1, directionMode=1;
	TranslateAnimation showAnimation, hideAnimation;
	
	public AroundCellLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.around_cell_layout, this, true);
        toggleButton = (ImageView) findViewById(R.id.visibility);
        distanceButton = (ImageView) findViewById(R.id.distance);
        scaleButton = (ImageView) findViewById(R.id.scale);
        panel = (LinearLayout) findViewById(R.id.panel);
        panel.setVisibility(View.GONE);
        // The listener fields get their values from initializers, which Java runs after super()
        // and before this body, so they are not null here.
        toggleButton.setOnClickListener(toggleListener);
        distanceButton.setOnClickListener(distanceListener);
        scaleButton.setOnClickListener(scaleListener);
		if (AroundCellLayout.expanded) {
			toggleButton.setBackgroundResource(R.drawable.tab_collapse);
			panel.setVisibility(View.VISIBLE);
			if (distanceMode == 1) {
				distanceButton.setBackgroundResource(R.drawable.circle_normal_select);
			} else {
				distanceButton.setBackgroundResource(R.drawable.rectangle_select);
			}
			if (directionMode == 1) {
				scaleButton.setBackgroundResource(R.drawable.compass_normal_select);
			} else {
				scaleButton.setBackgroundResource(R.drawable.compass_arrow_select);
			}
		} else {
			toggleButton.setBackgroundResource(R.drawable.tab_expand);
			panel.setVisibility(View.GONE);
		}
	}

	public static int getDistanceMode() {
		return distanceMode;
	}

	public static int getDirectionMode() {
		return directionMode;
	}

	public static boolean isExpanded() {
		return expanded;
	}

	public final void hidePanel() {
		// Slides the panel along x from its place to one full width of itself (RELATIVE_TO_SELF
		// 1.0) over 400 ms while it is set to GONE.
		showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		showAnimation.setDuration(400);
		panel.setAnimation(showAnimation);
		panel.setVisibility(View.GONE);
		expanded = false;
		toggleButton.setBackgroundResource(R.drawable.tab_expand);
	}

	private View.OnClickListener toggleListener = new ToggleClickListener(this);
	
	private View.OnClickListener distanceListener = new DistanceClickListener(this);
	 
	private View.OnClickListener scaleListener = new ScaleClickListener(this);
	
	public final void updateButtonsForScale(MapView map) {
		// Scale is truncated to int first, so 200.9 counts as 200 and keeps both buttons enabled,
		// while 201 disables both.
		int scale = (int) map.getMapScale();
		if (scale > 200) {
			distanceButton.setEnabled(false);
		} else {
			distanceButton.setEnabled(true);
		}
		if (scale > 200) {
			scaleButton.setEnabled(false);
		} else {
			scaleButton.setEnabled(true);
		}
	}
}
