/*
 * Clears the playing flag on the list item that matches the current message during playback,
 * redraws the list if that flag changed, and then leaves playback mode.
 */
package com.uu.uueeye.uicell.feedback;

import com.uu.engine.d.geo.ChatMessage;

//清除item选中高亮,刷新list
final class ClearSelectedHighlightTask implements Runnable {
    final CellFeedback feedback;
    
    ClearSelectedHighlightTask(CellFeedback feedback) { 
        this.feedback = feedback;
    }
    public final void run() {
        // Runs only while a message is current and inPlayback is set; otherwise nothing changes,
        // including inPlayback.
        if(feedback.currentMessage != null && feedback.inPlayback) {
            
            // 寻找item的index
            int index = -1;
            for (int i = 0; i < feedback.messages.size(); i++) {
                if (feedback.currentMessage.id.equals(((ChatMessage)feedback.messages.get(i)).id)) {
                    index = i;
                    break;
                }
            }
            
            if (index >= 0) {
                ChatMessage message = (ChatMessage)feedback.messages.get(index);
                if (message != null) {
                    // Refreshes only when the flag actually flips, so a message that has already
                    // stopped causes no redraw.
                    if(message.playing) {
                        message.playing = false;
                        CellFeedback.refreshList(feedback, false);
                    }
                }
            }
            
            feedback.inPlayback = false;
            
        } else {
            return;
        }
    }
}
