/*
 * Scroller that takes its timing from the MainViewPagerActor. pageOffset is read as each scroll
 * starts, so a change to it applies from the next scroll.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.widget.Scroller;

public final class FixedDurationScroller extends Scroller {
	public FixedDurationScroller(MainViewPagerActor actor, Context context) {
		super(context);
		this.actor = actor;
	}

	final MainViewPagerActor actor;

	// Every scroll uses the actor's duration, whatever duration was requested.
	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, actor.pageOffset);
	}

	/**
	 * The duration argument is dropped. For example, a call asking for 250 still runs for
	 * pageOffset.
	 */
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, actor.pageOffset);
	}
}
