/*
 * Chat row for a text message. bindMessage fills the inflated layout from a ChatMessage:
 * timestamp, text, send status icons and a bubble style chosen by whether the message is the
 * user's own. Every view is looked up again on each bind, and each branch resets the views it
 * uses, because a later bind finds them as the earlier one left them.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.d.geo.ChatMessage;
import com.uu.engine.user.audio.MessageType;
import com.uu.lib.overlay2.ViewUtils;
import com.uu.uueeye.R;

public class FeedBackItemText extends LinearLayout {
    public FeedBackItemText(Context ctx) {
        super(ctx);
        inflate(ctx, R.layout.item_feedback_text, this);
    }
    
    /**
     * Public handles to the status and retry icons, reassigned on every bindMessage.
     */
    public ImageView statusView;
    public ImageView retryView;
    
    public final void bindMessage(ChatMessage msg) {
        TextView myTime = null;
        View containerLine1 = null;
        View containerLine2 = null;
        RelativeLayout msgContainer = null;
        myTime = (TextView)this.findViewById(R.id.mytime_text);
        if (msg.showTime) {
            myTime.setVisibility(View.VISIBLE);
            myTime.setText(msg.time);
        }
        else {
            myTime.setText("");
            myTime.setVisibility(View.GONE);
        }
        TextView myContent = (TextView)this.findViewById(R.id.my_message);
        myContent.setText(msg.text);
        this.statusView = (ImageView)this.findViewById(R.id.send_statu_indication_2);
        this.retryView = (ImageView)this.findViewById(R.id.send_statu_false_indication);
        // Own messages hand the icon to ViewUtils.spin with the loading image while SENDING, hide
        // it once SENT and show the failure image on SEND_FAILED; any other state leaves it
        // visible with the image from a previous bind.
        if (msg.self) {
            this.statusView.setVisibility(View.VISIBLE);
            this.retryView.setVisibility(View.GONE);
            if (msg.state == MessageType.SENDING) {
                this.statusView.setImageResource(R.drawable.loading_32);
                ViewUtils.spin(this.statusView);
            } else if (msg.state == MessageType.SENT) {
                this.statusView.setImageResource(0);
                this.statusView.setVisibility(View.GONE);
                this.statusView.clearAnimation();
            } else if (msg.state == MessageType.SEND_FAILED) {
                this.statusView.setImageResource(R.drawable.sent_failed);
                this.statusView.clearAnimation();
            }
        } else {
            // Others' messages hide the status icon; the retry icon is hidden only when RECEIVED
            // and shows the failure image in every other state.
            this.statusView.setVisibility(View.GONE);
            this.statusView.clearAnimation();
            this.retryView.setVisibility(View.VISIBLE);
            if (msg.state == MessageType.RECEIVED) {
                this.retryView.setImageResource(0);
                this.retryView.setVisibility(View.GONE);
            } else {
                this.retryView.setImageResource(R.drawable.sent_failed);
            }
        }
        msgContainer = (RelativeLayout)this.findViewById(R.id.content_text_main);
        containerLine1 = (View)this.findViewById(R.id.container_line_1);
        containerLine2 = (View)this.findViewById(R.id.container_line_2);
        if (msg.self) {
            msgContainer.setBackgroundResource(R.drawable.left_sending_chat_frame);
            containerLine1.setVisibility(View.GONE);
            containerLine2.setVisibility(View.VISIBLE);
        } else {
            msgContainer.setBackgroundResource(R.drawable.left_sent_chat_frame);
            containerLine2.setVisibility(View.GONE);
            containerLine1.setVisibility(View.VISIBLE);
        }
    }
}
