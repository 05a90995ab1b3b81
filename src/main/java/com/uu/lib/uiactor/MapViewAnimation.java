/*
 * Extends MapView to substitute animation-aware gesture listeners and to hold a pending target: a
 * TrackSet, an item index and a step count set by setAnimationTarget. updateTargetPosition moves
 * the chosen item's point to a given location, posts UI message 1574 and clears the pending
 * target, so it must follow a setAnimationTarget call.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.solvevel.android.maps.MapView;
import com.solvevel.android.maps.MultiGestureListener;
import com.solvevel.android.maps.SingleGestureListener;
import com.solvevel.android.util.GeoPoint;
import com.uu.model.TrackSet;
import com.uu.uueeye.uicell.base.UIActivity;

public class MapViewAnimation extends MapView {
	boolean animating = false;
	TrackSet pendingTarget;
	boolean locked = false;
	int targetIndex;
	int stepCount;
	
	public MapViewAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 把选中的点移到给定位置，并通知界面 */
	void updateTargetPosition(GeoPoint point) {
		pendingTarget.getItem(targetIndex).getPoint().setLatitude(point.latitude);
		pendingTarget.getItem(targetIndex).getPoint().setLongitude(point.longitude);
		UIActivity.UIPostMe(1574);
		// After this, another update needs a new setAnimationTarget call, since there is no
		// TrackSet left to write to.
		pendingTarget = null;
	}
	
	public final void startAnimation() {
		animating = true;
	}
	
	public final void setAnimationTarget(TrackSet target, int index, int steps) {
		this.pendingTarget = target;
		this.targetIndex = index;
		this.stepCount = steps;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	public final void setLocked(boolean locked2) {
		locked = locked2;
	}

	@Override
	protected MultiGestureListener createMultiGestureListener() {
		return new AnimationMultiGestureListener(this, this);
	}

	@Override
	protected SingleGestureListener createSingleGestureListener() {
		return new AnimationSingleGestureListener(this, this);
	}
}
