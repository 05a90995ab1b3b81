/*
 * Chat row for a shared location. bindMessage writes the timestamp, a destination line, a position
 * line, the send status icons and the bubble style from a ChatMessage. Both place strings pass
 * through DisplayUtil.spaceOutMixedText before display. Status and bubble handling follow the same
 * own-versus-other split as the text row.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.engine.d.geo.ChatMessage;
import com.uu.engine.user.audio.MessageType;
import com.uu.lib.overlay2.ViewUtils;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

public class FeedbackItemLocation extends LinearLayout {
    public FeedbackItemLocation(Context ctx) {
        super(ctx);
        inflate(ctx, R.layout.item_feedback_location, this);
    }
    
    /**
     * Public handles, reassigned on each bind.
     */
    public ImageView statusView;
    public ImageView retryView;
    
    public final void bindMessage(ChatMessage msg) {
        TextView myTime = null;
        View containerLine1 = null;
        View containerLine2 = null;
        LinearLayout msgContainer = null;
        myTime = (TextView)this.findViewById(R.id.mytime_location);
        if (msg.showTime) {
            myTime.setVisibility(View.VISIBLE);
            myTime.setText(msg.time);
        }
        else {
            myTime.setText("");
            myTime.setVisibility(View.GONE);
        }
        TextView myDestination = (TextView)this.findViewById(R.id.my_destination);
        // Destination is hidden when null, empty or equal to the position, so a message with both
        // set to the same place shows it once, on the position line.
        if (msg.destination == null || "".equals(msg.destination) || msg.destination.equals(msg.position)) {
            myDestination.setVisibility(View.GONE);
        } else {
            myDestination.setVisibility(View.VISIBLE);
            myDestination.setText((DisplayUtil.spaceOutMixedText(msg.destination)));
        }
        TextView myPositon = (TextView)this.findViewById(R.id.my_position);
        // Position is hidden only when null or empty.
        if (msg.position == null || "".equals(msg.position)) {
            myPositon.setVisibility(View.GONE);
        } else {
            myPositon.setVisibility(View.VISIBLE);
            myPositon.setText((DisplayUtil.spaceOutMixedText(msg.position)));
        }
        this.statusView = (ImageView)this.findViewById(R.id.send_statu_indication_location);
        this.retryView = (ImageView)this.findViewById(R.id.send_statu_false_indication_location);
        // Own messages clear and hide the retry icon; the status icon spins the loading image
        // while SENDING, hides when SENT, shows the failure image on SEND_FAILED and keeps its
        // prior image in other states.
        if (msg.self) {
            this.statusView.setVisibility(View.VISIBLE);
            this.retryView.setImageResource(0);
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
            // Others' messages clear, stop and hide the status icon; the retry icon shows the
            // failure image unless the state is RECEIVED.
            this.statusView.setImageResource(0);
            this.statusView.clearAnimation();
            this.statusView.setVisibility(View.GONE);
            this.retryView.setVisibility(View.VISIBLE);
            if (msg.state == MessageType.RECEIVED) {
                this.retryView.setImageResource(0);
                this.retryView.setVisibility(View.GONE);
            } else {
                this.retryView.setImageResource(R.drawable.sent_failed);
            }
        }
        msgContainer = (LinearLayout)this.findViewById(R.id.content_location_main);
        containerLine1 = (View)this.findViewById(R.id.container_line_location_1);
        containerLine2 = (View)this.findViewById(R.id.container_line_location_2);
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
