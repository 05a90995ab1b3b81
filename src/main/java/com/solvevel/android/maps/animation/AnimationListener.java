/*
 * Callback pair for an animation's start and end notifications.
 */
package com.solvevel.android.maps.animation;

/***
 * 动画监听器
 */
public interface AnimationListener {
	public void onStart();
	public void onEnd();
}
