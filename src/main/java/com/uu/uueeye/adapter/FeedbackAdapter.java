/*
 * Maps a list of ChatMessage objects to feedback row views, choosing the view class from the
 * message type. Each view built here is tagged with the message's type and self flag. A recycled
 * view is rebound only when its tags match the current message; otherwise a new view of the right
 * class is created and bound. Voice messages (type 3) are also split by the self flag into a
 * sender view and a receiver view, and any unlisted type gets an empty LinearLayout.
 */
package com.uu.uueeye.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.uu.engine.d.geo.ChatMessage;
import com.uu.lib.uiactor.FeedBackItemText;
import com.uu.lib.uiactor.FeedbackItemLocation;
import com.uu.lib.uiactor.FeedbackItemPicture;
import com.uu.lib.uiactor.FeedbackItemPictureAudio;
import com.uu.lib.uiactor.FeedbackItemPictureText;
import com.uu.lib.uiactor.FeedbackItemVoiceOther;
import com.uu.lib.uiactor.FeedbackItemVoiceSelf;

import com.uu.uueeye.R;
import java.util.List;

public final class FeedbackAdapter extends BaseAdapter {
	private Context context;

	/**
	 * The caller's list is kept by reference, so getCount and getItem always reflect its current
	 * contents.
	 */
	private List items ;

	public FeedbackAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Row ids are simply the positions.
		return position;
	}

	// 标签 R.string.tag_feedback_self 保存是否为自己发送，R.string.tag_feedback_type 保存消息类型
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null entry skips both binding and tagging, and convertView is returned unchanged.
		ChatMessage item = (ChatMessage)items.get(position);
		if(item != null){
			switch(item.type){
			case 1:
				if(convertView != null){
					// The Integer type tag written at the end of getView is unboxed and compared
					// with item.type. A matching view is rebound in place and returned early, so
					// its tags stay as they are.
					if(((Integer) convertView.getTag(R.string.tag_feedback_type)) == item.type){
						((FeedbackItemLocation)convertView).bindMessage(item);
						return convertView;
					}
				}
				convertView = new FeedbackItemLocation(context);
				((FeedbackItemLocation)convertView).bindMessage(item);
				break;
			case 2:
				if(convertView != null){
					if(((Integer) convertView.getTag(R.string.tag_feedback_type)) == item.type){
						((FeedBackItemText)convertView).bindMessage(item);
						return convertView;
					}
				}
				convertView = new FeedBackItemText(context);
				((FeedBackItemText)convertView).bindMessage(item);
				break;
			case 3:
				if( ((ChatMessage)items.get(position)).self){
					//自己发送的语音
					if(convertView != null){
						// The self tag is checked as well, so a sender voice view is never rebound
						// as a receiver one. For example, type 3 with self=true reuses only a view
						// tagged type 3, self=true.
						boolean front = (Boolean) convertView.getTag(R.string.tag_feedback_self);
						if(((Integer) convertView.getTag(R.string.tag_feedback_type)) == item.type
								&& front == true){
							((FeedbackItemVoiceSelf)convertView).bindMessage(item);
							return convertView;
						}
					}
					convertView = new FeedbackItemVoiceSelf(context);
					((FeedbackItemVoiceSelf)convertView).bindMessage(item);
				}else{
					//对方的语音
					if(convertView != null){
						boolean front = (Boolean) convertView.getTag(R.string.tag_feedback_self);
						if(((Integer) convertView.getTag(R.string.tag_feedback_type)) == item.type
									&& front == false){
							((FeedbackItemVoiceOther)convertView).bindMessage(item);
							return convertView;
						}
					}
					convertView = new FeedbackItemVoiceOther(context);
					((FeedbackItemVoiceOther)convertView).bindMessage(item);
				}
				break;
			case 5:
				if(convertView != null){
					if(((Integer) convertView.getTag(R.string.tag_feedback_type)) == item.type){
						((FeedbackItemPictureText)convertView).bindMessage(item);
						return convertView;
					}
				}
				convertView = new FeedbackItemPictureText(context);
				((FeedbackItemPictureText)convertView).bindMessage(item);
				break;
			case 6:
				if(convertView != null){
					if(((Integer) convertView.getTag(R.string.tag_feedback_type)) == item.type){
						((FeedbackItemPictureAudio)convertView).bindMessage(item);
						return convertView;
					}
				}
				convertView = new FeedbackItemPictureAudio(context);
				((FeedbackItemPictureAudio)convertView).bindMessage(item);
				break;
			case 4:
				if(convertView != null){
					if(((Integer) convertView.getTag(R.string.tag_feedback_type)) == item.type){
						((FeedbackItemPicture)convertView).bindMessage(item);
						return convertView;
					}
				}
				convertView = new FeedbackItemPicture(context);
				((FeedbackItemPicture)convertView).bindMessage(item);
				break;
			default:
				// An unlisted type still gets tagged below with that type. No numbered case ever
				// matches that tag, so such a view is never reused for a known type.
				convertView = new LinearLayout(context);
			}
			// Tags are written only on newly built views, because every reuse path returns
			// earlier.
			convertView.setTag(R.string.tag_feedback_self, item.self);
			convertView.setTag(R.string.tag_feedback_type, item.type);
		}
		return convertView;
	}
}
