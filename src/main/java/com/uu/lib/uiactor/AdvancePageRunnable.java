/*
 * Moves the actor's pager one page past the index that PageChangeListener last recorded.
 * AutoScrollTask posts it to the UI thread.
 */
package com.uu.lib.uiactor;

final class AdvancePageRunnable implements Runnable {
			AdvancePageRunnable(AutoScrollTask task) {
				this.task = task;
			}

			final AutoScrollTask task;

			public final void run() {
				int idx = MainViewPagerActor.pageIndex + 1;
				if(task.actor.pager != null && task.actor.adapter != null) {
					// With at most one child view, the adapter is set again and the target wraps
					// by item count. For example, pageIndex 2 with 3 items gives 3 % 3 = 0.
					if(task.actor.pager.getChildCount() > 1) {
						task.actor.pager.setCurrentItem(idx);
						task.actor.adapter.notifyDataSetChanged();
					} else {
						task.actor.pager.setAdapter(task.actor.adapter);
						task.actor.pager.setCurrentItem(idx%task.actor.adapter.getItemSize());
						task.actor.adapter.notifyDataSetChanged();
					}
				}
			}
		}
