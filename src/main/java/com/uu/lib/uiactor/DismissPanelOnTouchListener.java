/*
 * Hides the actor's keyboard whenever the attached view is touched. It returns false, so the touch
 * is not consumed and other handlers still receive it.
 */
package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

final class DismissPanelOnTouchListener implements View.OnTouchListener {
		DismissPanelOnTouchListener(SearchNameActor actor) {
			this.actor = actor;

		}

		final SearchNameActor actor;

		public final boolean onTouch(View v, MotionEvent event) {
			actor.hideKeyboard();
			return false;
		}
	}
