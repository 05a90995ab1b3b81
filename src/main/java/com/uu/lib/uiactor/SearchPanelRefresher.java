package com.uu.lib.uiactor;

/**
 * Swaps the actor's city tag grid into its scroll view and closes the loading dialog.
 */
final class SearchPanelRefresher implements Runnable {
    final OpenViewPagerRunnable outer;

    SearchPanelRefresher(OpenViewPagerRunnable runnable) {
        outer = runnable;
    }

    @Override
    public final void run() {
        try {
            if (outer.actor.cityLayout != null) {
                // Clearing first detaches cityLayout if it is already in the container. Otherwise
                // addView would throw, because the child would still have a parent.
                outer.actor.scrollView.removeAllViews();
                outer.actor.scrollView.addView(outer.actor.cityLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        outer.actor.closeLoadingDialog();
    }
}
