package com.uu.lib.uiactor;

import android.support.v4.view.ViewPager;

/**
 * Records the selected page in the static pageIndex. The auto-scroll step advances from that
 * value.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
		PageChangeListener(MainViewPagerActor actor) {
			super();
			this.actor = actor;
		}

		/**
		 * The byte argument is unused and only selects this constructor.
		 */
		PageChangeListener(MainViewPagerActor actor, byte b) {
			this(actor);
		}

		final MainViewPagerActor actor;

		public final void onPageScrollStateChanged(int state) {}
	
		public final void onPageScrolled(int position, float offset, int offsetPixel) {}

		public final void onPageSelected(int position) {
			MainViewPagerActor.pageIndex = position;
		}
	}
