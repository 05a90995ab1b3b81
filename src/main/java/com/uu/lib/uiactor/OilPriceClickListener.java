/*
 * Opens the oil price and traffic control screen from the actor's context. A failure to start it
 * is printed, not thrown, so the click does nothing visible.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.CellOilPriceAndTrafficControsl;

final class OilPriceClickListener implements View.OnClickListener {
		OilPriceClickListener(MainViewPagerActor actor) {
			this.actor = actor;
		}

		final MainViewPagerActor actor;

		public final void onClick(View v) {
			try {
				Intent intent = new Intent();
				intent.setClass(actor.context,
						CellOilPriceAndTrafficControsl.class);
				actor.context.startActivity(intent);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
