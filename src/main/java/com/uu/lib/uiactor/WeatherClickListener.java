/*
 * Opens the weather screen from the actor's context. Any exception while building or starting the
 * intent is printed and swallowed, so the tap then does nothing.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.CellWeather;

final class WeatherClickListener implements View.OnClickListener {
		WeatherClickListener(MainViewPagerActor actor) {
			this.actor = actor;
		}

		final MainViewPagerActor actor;

		public final void onClick(View v) {
			try {
				Intent intent = new Intent();
				intent.setClass(actor.context, CellWeather.class);
				actor.context.startActivity(intent);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
