/*
 * Starts the pager's play animation just before the play icon is drawn, and returns true so the
 * draw still goes ahead.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.ViewTreeObserver;

final class AnimationStartListener implements ViewTreeObserver.OnPreDrawListener {

	final PlayClickListener owner;
	
	AnimationStartListener(PlayClickListener playClickListener)
	{
		this.owner = playClickListener;
	}
	
	@Override
	public boolean onPreDraw() {
		owner.pager.playAnimation.start();
		return true;
	}

}
