/*
 * On click, refreshes segment 3 through RouteFacade if it is valid, otherwise segment 4 if that
 * one is valid. When neither is valid, nothing happens.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.engine.alert.RouteFacade;

final class GuideClickListener implements View.OnClickListener {
		GuideClickListener(SAPASimpleGuideActor actor) {
			this.actor = actor;
		}

		final SAPASimpleGuideActor actor;

		public final void onClick(View v) {
			if(RouteFacade.isSegmentValid(3)) {
				RouteFacade.refreshSegment(3);
			} else if(RouteFacade
					.isSegmentValid(4)) {
				RouteFacade.refreshSegment(4);
			}
		}
	}
