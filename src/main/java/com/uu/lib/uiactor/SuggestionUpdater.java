package com.uu.lib.uiactor;

import java.util.ArrayList;

final class SuggestionUpdater implements Runnable {
    final LoadAddEeyesRunnable owner;
    final ArrayList list;

    SuggestionUpdater(LoadAddEeyesRunnable loadaddeeyesrunnable,
                      ArrayList arraylist) {
        owner = loadaddeeyesrunnable;
        list = arraylist;
    }

    @Override
    public final void run() {
        try {
            // modeTag is replaced before resetMode and restoreDefaultView run. An exception in any
            // of the three steps is only logged.
            owner.actor.modeTag = list;
            owner.actor.resetMode();
            owner.actor.restoreDefaultView();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
