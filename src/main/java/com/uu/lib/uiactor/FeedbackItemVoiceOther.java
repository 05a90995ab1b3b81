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

// 其他人的语音信息
public class FeedbackItemVoiceOther extends LinearLayout {
    public FeedbackItemVoiceOther(Context ctx) {
        super(ctx);
        context = ctx;
        inflate(ctx, R.layout.item_feedback_voice, this);
    }
    
    /**
     * Kept so bindMessage can pass it to ViewUtils.getLeftOffset.
     */
    private Context context;
    
    public ImageView statusView;
    /**
     * Taken from the icon's drawable on a playing bind; package-visible and not cleared when a
     * later bind is not playing.
     */
    AnimationDrawable voiceAnimation;
    private ImageView voiceIcon;
    /**
     * Listener added by the last playing bind, or null.
     */
    private FeedbackOtherPreDrawListener preDrawListener;
    
    public final void bindMessage(ChatMessage msg) {
        TextView myTime = null;
        View containerLine1 = null;
        View containerLine2 = null;
        RelativeLayout msgContainer = null;
        myTime = (TextView)this.findViewById(R.id.mytime_voice);
        if (msg.showTime) {
            myTime.setVisibility(View.VISIBLE);
            myTime.setText(msg.time);
        }
        else {
            myTime.setVisibility(View.GONE);
            myTime.setText("");
        }
        msgContainer = (RelativeLayout)this.findViewById(R.id.content_voice_main);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)msgContainer.getLayoutParams();
        // Bubble width comes from ViewUtils.getLeftOffset with the clip seconds and replaces the
        // layout's width on every bind.
        lp.width = ViewUtils.getLeftOffset(context, msg.voiceSeconds);
        msgContainer.setLayoutParams(lp);
        TextView myLenth = (TextView)this.findViewById(R.id.my_language_lenth);
        // Seconds followed by two apostrophes, so 12 shows as 12''.
        myLenth.setText(msg.voiceSeconds+"''");
        this.statusView = (ImageView)this.findViewById(R.id.send_statu_indication_voice);
        this.statusView.setVisibility(View.VISIBLE);
        // RECEIVED and played hides the icon, RECEIVED and not played shows the red dot, and any
        // other state shows the failure image.
        if (msg.state == MessageType.RECEIVED) {
            this.statusView.setImageResource(0);
            this.statusView.setVisibility(View.GONE);
            if (msg.played) {
                this.statusView.setImageResource(0);
                this.statusView.setVisibility(View.GONE);
            } else {
                this.statusView.setVisibility(View.VISIBLE);
                this.statusView.setImageResource(R.drawable.msg_red_point);
            }
        } else {
            this.statusView.setImageResource(R.drawable.sent_failed);
        }
        this.voiceIcon = (ImageView)this.findViewById(R.id.play_voice_other);
        // anim_left_voice must resolve to an AnimationDrawable, or this cast throws. Each bind
        // drops the pre-draw listener added by the previous bind.
        if (preDrawListener != null) {
            voiceIcon.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            preDrawListener = null;
        }
        if (msg.playing) {
            this.voiceIcon.setImageResource(R.drawable.anim_left_voice);
            voiceAnimation = (AnimationDrawable)this.voiceIcon.getDrawable();
            // The listener is given this row, not the drawable.
            FeedbackOtherPreDrawListener pre = new FeedbackOtherPreDrawListener(this);
            voiceIcon.getViewTreeObserver().addOnPreDrawListener(pre);
            preDrawListener = pre;
        } else {
            this.voiceIcon.setImageResource(R.drawable.msg_play_other);
        }
        containerLine1 = (View)this.findViewById(R.id.container_line_voice_1);
        msgContainer = (RelativeLayout)this.findViewById(R.id.content_voice_main);
        containerLine2 = (View)this.findViewById(R.id.container_line_voice_2);
        msgContainer.setBackgroundResource(R.drawable.left_sent_chat_frame);
        containerLine1.setVisibility(View.VISIBLE);
        containerLine2.setVisibility(View.GONE);
    }
}
