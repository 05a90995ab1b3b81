package com.uu.lib.uiactor;

import java.util.ArrayList;

final class SuggestionUpdater implements Runnable {
    final LoadAddEeyesRunnable owner;
    final ArrayList list;

    SuggestionUpdater(LoadAddEeyesRunnable task,
                      ArrayList eeyes) {
        owner = task;
        list = eeyes;
    }

    @Override
    public final void run() {
        try {
            // eeyeList is replaced before buildItems and refreshView run. An exception in any
            // of the three steps is only logged.
            owner.actor.eeyeList = list;
            owner.actor.buildItems();
            owner.actor.refreshView();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
