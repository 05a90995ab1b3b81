package com.uu.lib.uiactor;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.d.geo.ChatMessage;
import com.uu.engine.user.audio.MessageType;
import com.uu.lib.overlay2.ViewUtils;
import com.uu.uueeye.R;

// 语音信息
public class FeedbackItemVoiceSelf extends LinearLayout {
    public FeedbackItemVoiceSelf(Context ctx) {
        super(ctx);
        context = ctx;
        inflate(ctx, R.layout.item_feedback_voice_mine, this);
    }
    
    /**
     * Kept for the ViewUtils.getLeftOffset width call.
     */
    private Context context;
    
    private ImageView statusView;
    /**
     * Set from the icon's drawable on a playing bind; package-visible.
     */
    AnimationDrawable voiceAnimation;
    private ImageView voiceIcon;
    /**
     * Last bound message, replaced on every bind.
     */
    private ChatMessage message;
    private FeedbackSelfPreDrawListener preDrawListener;
    
    public final void bindMessage(ChatMessage msg) {
        message = msg;
        View containerLine1 = null;
        View containerLine2 = null;
        RelativeLayout msgContainer = null;
        TextView myTime = (TextView)this.findViewById(R.id.mytime_voice_mine);
        if (message.showTime) {
            myTime.setText(message.time);
            myTime.setVisibility(View.VISIBLE);
        } else {
            myTime.setText("");
            myTime.setVisibility(View.GONE);
        }
        msgContainer = (RelativeLayout)this.findViewById(R.id.content_voice_mine_main);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)msgContainer.getLayoutParams();
        // Width from ViewUtils.getLeftOffset with the clip seconds, overriding the layout value
        // each bind.
        lp.width = ViewUtils.getLeftOffset(context, message.voiceSeconds);
        msgContainer.setLayoutParams(lp);
        TextView myLenth = (TextView)this.findViewById(R.id.my_voice_lenth);
        // Shows seconds plus two apostrophes, for example 7 becomes 7''.
        myLenth.setText(message.voiceSeconds+"''");
        statusView = (ImageView)this.findViewById(R.id.send_statu_indication_voice_mine);
        statusView.setVisibility(View.VISIBLE);
        // SENDING spins the loading image, SENT stops and hides it, SEND_FAILED shows the failure
        // image; other states leave it visible with the previous image.
        if (message.state == MessageType.SENDING) {
            statusView.setImageResource(R.drawable.loading_32);
            ViewUtils.spin(statusView);
        } else if (message.state == MessageType.SENT) {
            statusView.setImageResource(0);
            statusView.clearAnimation();
            statusView.setVisibility(View.GONE);
        } else if (message.state == MessageType.SEND_FAILED) {
            statusView.setImageResource(R.drawable.sent_failed);
            statusView.clearAnimation();
        }
        this.voiceIcon = (ImageView)this.findViewById(R.id.play_voice_mine);
        // anim_right_voice must resolve to an AnimationDrawable, or the cast throws. Each bind
        // drops the pre-draw listener registered by the previous bind.
        if (preDrawListener != null) {
            voiceIcon.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            preDrawListener = null;
        }
        if (this.message.playing) {
            this.voiceIcon.setImageResource(R.drawable.anim_right_voice);
            voiceAnimation = (AnimationDrawable)this.voiceIcon.getDrawable();
            // The listener gets this row rather than the drawable.
            FeedbackSelfPreDrawListener pre = new FeedbackSelfPreDrawListener(this);
            voiceIcon.getViewTreeObserver().addOnPreDrawListener(pre);
            preDrawListener = pre;
        } else {
            this.voiceIcon.setImageResource(R.drawable.msg_play_mine);
        }
        containerLine1 = (View)this.findViewById(R.id.container_line_voice_mine_1);
        msgContainer = (RelativeLayout)this.findViewById(R.id.content_voice_mine_main);
        containerLine2 = (View)this.findViewById(R.id.container_line_voice_mine_2);
        msgContainer.setBackgroundResource(R.drawable.left_sending_chat_frame);
        containerLine1.setVisibility(View.GONE);
        containerLine2.setVisibility(View.VISIBLE);
    }
}
