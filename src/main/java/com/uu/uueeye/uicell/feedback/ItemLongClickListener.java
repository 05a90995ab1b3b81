/*
 * Opens a menu dialog for a long-pressed chat message and picks the dialog's mode from three
 * facts: the message type, whether the user sent the message, and whether sending failed.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.d.geo.ChatMessage;
import com.uu.engine.user.audio.MessageType;

//用户长按聊天信息
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CellFeedback feedback;
    
    ItemLongClickListener(final CellFeedback feedback) {
        this.feedback = feedback;
    }

    /**
     * Returns true in every case, so the long press is consumed even when no dialog is shown.
     */
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter position 3, for example, reads messages.get(2).
        ChatMessage message = (ChatMessage)feedback.messages.get(position - 1);// 列表第一项不是消息
        
        FeedbackMenuDialog fmd = null;
        
        // Type 2 maps to modes 2 and 4, and types 1, 3, 4, 5 and 6 map to modes 1 and 3; any other
        // type leaves fmd null, so no dialog appears.
        switch (message.type) {
            case 1:
                if (message.self) {
                    // Only the user's own failed messages get the alternate mode. For example, a
                    // self-sent type-1 message in state SEND_FAILED opens mode 3, while a received
                    // type-1 message opens mode 1.
                    if (message.state == MessageType.SEND_FAILED) {
                        fmd = new FeedbackMenuDialog(feedback, feedback, 3, message);
                    } else {
                        fmd = new FeedbackMenuDialog(feedback, feedback, 1, message);
                    }
                } else {
                    fmd = new FeedbackMenuDialog(feedback, feedback, 1, message);
                }
                break;
            case 2:
                if (message.self) {
                    // For type 2, a failed message of the user's own opens mode 4 instead of 3,
                    // and the other cases open mode 2.
                    if (message.state == MessageType.SEND_FAILED) {
                        fmd = new FeedbackMenuDialog(feedback, feedback, 4, message);
                    } else {
                        fmd = new FeedbackMenuDialog(feedback, feedback, 2, message);
                    }
                } else {
                    fmd = new FeedbackMenuDialog(feedback, feedback, 2, message);
                }
                break;
            case 3:
                if (message.self) {
                    if (message.state == MessageType.SEND_FAILED) {
                        fmd = new FeedbackMenuDialog(feedback, feedback, 3, message);
                    } else {
                        fmd = new FeedbackMenuDialog(feedback, feedback, 1, message);
                    }
                } else {
                    fmd = new FeedbackMenuDialog(feedback, feedback, 1, message);
                }
                break;
            case 4:
            case 5:
            case 6:
                if (message.self) {
                    if (message.state == MessageType.SEND_FAILED) {
                        fmd = new FeedbackMenuDialog(feedback, feedback, 3, message);
                    } else {
                        fmd = new FeedbackMenuDialog(feedback, feedback, 1, message);
                    }
                } else {
                    fmd = new FeedbackMenuDialog(feedback, feedback, 1, message);
                }
                break;
            default:
                break;
        }

        if (fmd != null) {
            fmd.show();
        }
        return true;
    }
}
