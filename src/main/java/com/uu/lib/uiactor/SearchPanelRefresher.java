package com.uu.lib.uiactor;

/**
 * Swaps the actor's current result view into its container.
 */
final class SearchPanelRefresher implements Runnable {
    final OpenViewPagerRunnable outer;

    SearchPanelRefresher(OpenViewPagerRunnable runnable) {
        outer = runnable;
    }

    @Override
    public final void run() {
        try {
            if (outer.actor.resultView != null) {
                // Clearing first detaches resultView if it is already in the container. Otherwise
                // addView would throw, because the child would still have a parent.
                outer.actor.resultContainer.removeAllViews();
                outer.actor.resultContainer.addView(outer.actor.resultView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
