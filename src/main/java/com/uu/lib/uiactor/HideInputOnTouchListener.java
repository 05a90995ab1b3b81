/*
 * Touch listener that hides the actor's keyboard and returns false, leaving the touch unconsumed
 * for the view itself.
 */
package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

final class HideInputOnTouchListener implements View.OnTouchListener {
		HideInputOnTouchListener(SearchNameActor actor) {
			this.actor = actor;
		}

		final SearchNameActor actor;

		public final boolean onTouch(View v, MotionEvent event) {
			actor.hideKeyboard();
			return false;
		}
	}
