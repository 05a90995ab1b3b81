/*
 * Loads older messages a page at a time when a scroll leaves the list at its top. Every change of
 * scroll state also hides the header, the keyboard, the popup and the extra panel.
 */
package com.uu.uueeye.uicell.feedback;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import java.util.List;

import com.uu.engine.d.geo.ChatMessage;
import com.uu.engine.user.audio.UserStore;

final class ScrollLoadListener implements AbsListView.OnScrollListener {
    final CellFeedback feedback;
    
    ScrollLoadListener(final CellFeedback feedback) {
        this.feedback = feedback;
    }

    public final void onScrollStateChanged(AbsListView view, int newState) {
        feedback.headerView.setVisibility(View.GONE);
        // Disabling transcript mode stops the list from jumping to the bottom while the user
        // scrolls; FocusHideTipListener turns auto-scroll back on when the input gains focus.
        view.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        feedback.inputEditText.clearFocus();
        ((InputMethodManager)feedback.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(feedback.inputEditText.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        feedback.dismissPopup();
        if(feedback.extraPanel.getVisibility()==View.VISIBLE) {
            feedback.extraPanel.setVisibility(View.GONE);
            feedback.rebindAdapter();
        }
        // Only the top position triggers loading. With 40 messages shown and 50 stored, add is 10
        // and 50 are fetched; with 40 shown and 100 stored, the page size caps add at 16 and 56
        // are fetched.
        if (view.getFirstVisiblePosition() == 0) {
            int ct = feedback.messages.size();
            int tot = UserStore.countAll();
            if (tot > ct) {
                int add = tot - ct;
                int pagesize = 16;
                if (add > pagesize) {
                    add = pagesize;
                }
                List<ChatMessage> list = UserStore.getRecent(ct + add);
                feedback.loadMessages(list);
                CellFeedback.refreshKeepingPosition(feedback);
            } else {
                // When every stored message is already shown, the header becomes visible again
                // instead.
                feedback.headerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }
}
