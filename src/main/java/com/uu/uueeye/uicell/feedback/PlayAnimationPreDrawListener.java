/*
 * Starts the voice animation from the icon's pre-draw callback; returning true lets each draw
 * proceed.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.ViewTreeObserver;

final class PlayAnimationPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	private final PlayToggleClickListener toggle;

	PlayAnimationPreDrawListener(PlayToggleClickListener toggle) {
		this.toggle = toggle;
	}

	@Override
	public boolean onPreDraw() {
		toggle.owner.voiceAnimation.start();
		return true;
	}
}
