/*
 * Hides the actor's keyboard on any touch of the attached view.
 */
package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

final class CollapseOnTouchListener implements View.OnTouchListener {
		CollapseOnTouchListener(SearchNameActor actor) {
			this.actor = actor;
		}

		final SearchNameActor actor;

		public final boolean onTouch(View v, MotionEvent event) {
			actor.hideKeyboard();
			// Returns false so the touch is not consumed and the view still handles it.
			return false;
		}
	}
