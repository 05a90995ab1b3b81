/*
 * A long press shows a small paste popup when the clipboard holds text, and starts a timer thread
 * that closes the popup three seconds later. The popup's button is wired to
 * feedback.outsideClickListener. The popup, its view and the timer thread are kept in the
 * activity's fields.
 */
package com.uu.uueeye.uicell.feedback;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

final class PasteLongClickListener implements View.OnLongClickListener {
    final CellFeedback feedback;
    
    PasteLongClickListener(final CellFeedback feedback) {
        this.feedback = feedback;
    }

    /**
     * Does nothing while a popup is already showing, so a second popup and timer cannot stack up;
     * the method returns true either way, so the long press is consumed.
     */
    public final boolean onLongClick(View v) {
        if (feedback.popupWindow == null || !feedback.popupWindow.isShowing()) {
            if (feedback.extraPanel.getVisibility() == View.VISIBLE) {
                feedback.extraPanel.setVisibility(View.GONE);
                feedback.rebindAdapter();
            }
            // The clipboard manager is fetched again on each long press and kept in
            // feedback.clipboard, which PasteClickListener reads when pasting.
            feedback.clipboard = (ClipboardManager)feedback
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // Missing or empty clipboard text shows no popup at all.
            if (feedback.clipboard != null && feedback.clipboard.getText() != null
                    && !feedback.clipboard.getText().toString().equals("")) {
                feedback.selectedItemView = View.inflate(feedback, R.layout.paste_window, null);
                feedback.percentageButton = (ImageButton)feedback.selectedItemView
                        .findViewById(R.id.paste_button);
                feedback.percentageButton
                        .setOnClickListener(feedback.outsideClickListener);
                // The popup is 100 by 50 dp, converted to pixels for the screen density, and it
                // drops down from the text panel shifted 25 dp left and 10 dp up.
                feedback.popupWindow = new PopupWindow(feedback.selectedItemView, DisplayUtil.dpToPx(feedback,
                        100.0F), DisplayUtil.dpToPx(feedback, 50.0F));
                feedback.popupWindow.showAsDropDown(feedback.textPanel, DisplayUtil.dpToPx(feedback,
                        -25.0F), DisplayUtil.dpToPx(feedback, -10.0F));

                /*---------------------粘贴窗口显示3秒后关闭-------------------------*/
                feedback.playThread = new PastePopupTimerThread(this);
                feedback.playThread.start();
            }
        }
        return true;
    }
}
