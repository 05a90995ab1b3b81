/*
 * Chat row with a picture taken by path from the shared BitmapCache, filled by bindMessage with
 * the timestamp, send status icons and a bubble style set by who sent the message. Other people's
 * rows hide both icons.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.d.geo.ChatMessage;
import com.uu.engine.user.audio.BitmapCache;
import com.uu.engine.user.audio.MessageType;
import com.uu.lib.overlay2.ViewUtils;
import com.uu.uueeye.R;

public class FeedbackItemPictureText extends LinearLayout {
    public FeedbackItemPictureText(Context ctx) {
        super(ctx);
        inflate(ctx, R.layout.item_feedback_picture_text, this);
    }
    public final void bindMessage(ChatMessage msg) {
        TextView myTime = null;
        View containerLine1 = null;
        View containerLine2 = null;
        RelativeLayout msgContainer = null;
        myTime = (TextView)this.findViewById(R.id.mytime_picture_text);
        if (msg.showTime) {
            myTime.setVisibility(View.VISIBLE);
            myTime.setText(msg.time);
        }
        else {
            myTime.setText("");
            myTime.setVisibility(View.GONE);
        }
        ImageView myPicture = (ImageView)this.findViewById(R.id.my_picture_text);
        // No path, null or empty, falls back to the videorec_1 image; any other path goes to the
        // cache.
        if (msg.picturePath == null || msg.picturePath.length() == 0) {
            myPicture.setImageResource(R.drawable.videorec_1);
        } else {
            String path = msg.picturePath;
            Bitmap bm = BitmapCache.getInstance().getBitmap(path);
            myPicture.setImageBitmap(bm);
        }
        ImageView statusView = (ImageView)this.findViewById(R.id.send_statu_indication_picture_text);
        ImageView retryView = (ImageView)this.findViewById(R.id.send_statu_false_indication_picture_text);
        // Own SENDING passes the loading image to ViewUtils.spin, SENT hides it, SEND_FAILED shows
        // the failure image; other states leave the previous image visible.
        if (msg.self) {
            statusView.setVisibility(View.VISIBLE);
            retryView.setVisibility(View.GONE);
            if (msg.state == MessageType.SENDING) {
                statusView.setImageResource(R.drawable.loading_32);
                ViewUtils.spin(statusView);
            } else if (msg.state == MessageType.SENT) {
                statusView.setImageResource(0);
                statusView.setVisibility(View.GONE);
                statusView.clearAnimation();
            } else if (msg.state == MessageType.SEND_FAILED) {
                statusView.setImageResource(R.drawable.sent_failed);
                statusView.clearAnimation();
            }
        } else {
            // Others' messages clear and hide both icons whatever the state.
            statusView.setImageResource(0);
            statusView.clearAnimation();
            statusView.setVisibility(View.GONE);
            retryView.setImageResource(0);
            retryView.setVisibility(View.GONE);
        }
        msgContainer = (RelativeLayout)this.findViewById(R.id.content_picture_text);
        containerLine1 = (View)this.findViewById(R.id.container_line_picture_text_1);
        containerLine2 = (View)this.findViewById(R.id.container_line_picture_text_2);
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
