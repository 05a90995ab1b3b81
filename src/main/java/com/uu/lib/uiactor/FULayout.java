/*
 * Layout that tracks user activity through a static active flag shared by every instance. Each
 * intercepted touch restarts a one-shot 10 s daemon timer whose FULayoutTimerTask receives this
 * layout.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.uu.uueeye.uicell.base.UIActivity;

import java.util.Timer;
import java.util.TimerTask;

public class FULayout extends RelativeLayout {
	
	public FULayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		wasActive = active;
		resetIdleTimer();
	}
	public static boolean active = true;
	boolean locked = false;
	boolean wasActive = false;

	Timer idleTimer = null;
	TimerTask idleTask = null;

	// restarts the 10-second idle timer
	private void resetIdleTimer() {
		if(idleTimer != null) {
			idleTimer.cancel();
			idleTimer = null;
		}
		idleTimer = new Timer("mytimer", true);
		idleTimer.schedule(new FULayoutTimerTask(this), 10000L);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = true;
		// While locked it intercepts every touch without restarting the timer, so children get no
		// touches.
		if(locked) return ret;
		// After inactivity the first touch sets active again and posts 1542 through
		// UIActivity.UIPostMe.
		if(!active) {
			active = true;
			resetIdleTimer();
			UIActivity.UIPostMe(1542);
		}
		else {
			wasActive = active;
			resetIdleTimer();
		}
		ret = super.onInterceptTouchEvent(ev);
		return ret;
	}
}
