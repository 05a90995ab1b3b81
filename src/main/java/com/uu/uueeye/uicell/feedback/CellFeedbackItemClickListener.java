/*
 * Opens the item a user taps in the feedback message list. A location message opens a map screen
 * and image messages open a pager. A voice message starts, switches or stops playback through the
 * owner's shared voice recorder, marks the message as heard, and redraws the list. The owner's
 * pendingSave flag blocks a second tap until the current one has been handled.
 */
package com.uu.uueeye.uicell.feedback;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.d.geo.ChatMessage;
import com.uu.engine.user.audio.UserStore;

final class CellFeedbackItemClickListener implements AdapterView.OnItemClickListener {
	 /**
	  * Feedback screen whose message list, playback flags and voice recorder this listener reads
	  * and changes.
	  */
	 final CellFeedback owner;

	 CellFeedbackItemClickListener(CellFeedback feedback)
	  {
	    this.owner =feedback;
	  }

	  @Override
	  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	  {
	    // While pendingSave is true the tap is ignored. It is cleared only at the end of this
	    // block.
	    if (!this.owner.pendingSave)
	    {
	      this.owner.pendingSave = true;
	      // The adapter position is one ahead of the message index, so position 1 reads
	      // messages.get(0).
	      ChatMessage message = (ChatMessage)this.owner.messages.get(position-1);
	      int codeType = message.type;
	      switch (codeType) {
	      // Location messages pass coordinates, address and name as extras, under the keys that
	      // CellFeedbackShowLocation reads in onCreate.
	      case 1:// 位置
	      {
	        Intent locationIntent = new Intent();
	        locationIntent.putExtra("LocationLon", message.lon);
	        locationIntent.putExtra("LocationLat", message.lat);
	        locationIntent.putExtra("LocationAddress", message.position);
	        locationIntent.putExtra("locationName", message.destination);
	        locationIntent.setClass(owner, CellFeedbackShowLocation.class);
	        owner.startActivity(locationIntent);
	        break;
	      }
	      // Any current playback is stopped first, so at most one clip plays. The branches below
	      // then decide whether to start this one.
	      case 3:// 语音
	        if (this.owner.voiceRecorder != null)
	          this.owner.voiceRecorder.stopPlayback();
	        // Tapping the message that is already playing acts as a stop: its flag and inPlayback
	        // are cleared, and nothing new plays. This reads owner.currentMessage.id
	        // unconditionally, so currentMessage must be set before a voice item is tapped.
	        if ((message.id.equals(owner.currentMessage.id)) && (this.owner.inPlayback) && (message.playing))
	        {
	          message.playing = false;
	          this.owner.inPlayback = false;
	        }
	        else if ((!message.id.equals(this.owner.currentMessage.id)) && (this.owner.inPlayback))
	        {
	          // The previously current message is found by id and its playing flag is cleared, so
	          // only the new message shows as playing.
	          for (int i = 0; ; i++)
	          {
	            if (i >= this.owner.messages.size())
	              break;
	            if (this.owner.currentMessage.id.equals(((ChatMessage)this.owner.messages.get(i)).id))
	            {
	              ((ChatMessage)this.owner.messages.get(i)).playing = false;
	              break;
	            }
	          }
	          message.playing = true;

	          getRemote_audio_path(message);
	          this.owner.inPlayback = true;
	        }
	        else if (!this.owner.inPlayback)
	        {
	          message.playing = true;
	          getRemote_audio_path(message);
	          this.owner.inPlayback = true;
	        }
	        // The first play of a message someone else sent is reported once to UserStore. Own
	        // messages are only flagged locally.
	        if (!message.played)
	        {
	          message.played = true;
	          if (!message.self)
	            UserStore.markAudioRead(message.id);
	        }
	        this.owner.currentMessage = message;
	        this.owner.refreshOnUiThread();
	        break;
	      case 5:
	      case 6:
	      // Types 4, 5 and 6 all open the picture pager, keyed by message id.
	      case 4:
	        Intent intent=new Intent();
	        intent.putExtra("id", message.id);
	        intent.setClass(owner, CellFeedbackPictureViewPager.class);
	        owner.startActivity(intent);
	        break;

	      default:
	        break;
	      }

	      this.owner.pendingSave = false;
	    }
	  }
	  

	  /**
	   * Plays only a non-empty local audio path, passing stateRecording as the play id. When there
	   * is no local file nothing plays, although the caller still sets inPlayback.
	   */
	  private void getRemote_audio_path(ChatMessage message){
		  String audio_path=message.localAudio;
		  if(audio_path!=null&&!"".equals(audio_path)){
			  this.owner.voiceRecorder.playFile(audio_path,
				        this.owner.stateRecording);
		  }
	  }
}
